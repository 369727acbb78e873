package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;

/**
 * Stand-in for Cobblemon's Species: a name and an ability pool.
 */
public class Species {
    private final String name;
    private final AbilityPool abilities;

    public Species(String name, AbilityPool abilities) {
        this.name = name;
        this.abilities = abilities;
    }

    public String getName() {
        return name;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }
}
