package com.cobblemon.mod.common.api.pokeball.catching.calculators;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1309;

/**
 * Stand-in for Cobblemon's CaptureCalculator: it hands back the catch rate it is given, and the
 * mod's mixin works on what it returns.
 */
public interface CaptureCalculator {
    default float getCatchRate(class_1309 thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target, float catchRate) {
        return catchRate;
    }
}
