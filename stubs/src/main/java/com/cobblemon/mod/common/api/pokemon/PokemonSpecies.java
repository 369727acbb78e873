package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Cobblemon's PokemonSpecies: the species the host has registered, by lower-case name.
 */
public final class PokemonSpecies {
    private static final Map<String, Species> SPECIES = new ConcurrentHashMap<>();

    private PokemonSpecies() {
    }

    public static void register(Species species) {
        SPECIES.put(species.getName().toLowerCase(), species);
    }

    public static Species getByName(String name) {
        return SPECIES.get(name);
    }
}
