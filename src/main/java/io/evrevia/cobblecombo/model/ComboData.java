package io.evrevia.cobblecombo.model;

/**
 * A player's current catch chain: the species id and how many catches it holds.
 */
public class ComboData {
    private final String species;
    private int count;

    /**
     * A new chain holds the catch that started it.
     */
    public ComboData(String species) {
        this(species, 1);
    }

    public ComboData(String species, int count) {
        this.species = species;
        this.count = count;
    }

    public String getSpecies() {
        return species;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }
}
