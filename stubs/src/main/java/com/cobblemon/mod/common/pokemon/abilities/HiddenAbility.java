package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;

/**
 * Stand-in for Cobblemon's HiddenAbility: the hidden entry of an ability pool.
 */
public class HiddenAbility extends CommonAbility {
    public HiddenAbility(AbilityTemplate template) {
        super(template);
    }
}
