package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Cobblemon's Pokemon: its species, shiny flag, the IVs set on it and its ability.
 */
public class Pokemon {
    private final Map<Stats, Integer> ivs = new EnumMap<>(Stats.class);
    private Species species;
    private boolean shiny;
    private Ability ability;

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    /**
     * Returns the live map of IVs set through setIV; Cobblemon returns an IVs object instead.
     */
    public Map<Stats, Integer> getIvs() {
        return ivs;
    }

    public void setIV(Stats stat, int value) {
        ivs.put(stat, value);
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility$common(Ability ability) {
        this.ability = ability;
    }
}
