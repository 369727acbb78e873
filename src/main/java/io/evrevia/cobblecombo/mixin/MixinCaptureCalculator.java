/*
 * Multiplies the catch rate that the capture calculator returns by the player's combo multiplier
 * for the target's species, after the original calculation has finished.
 */
package io.evrevia.cobblecombo.mixin;

import com.cobblemon.mod.common.api.pokeball.catching.calculators.CaptureCalculator;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.evrevia.cobblecombo.CobbleCombo;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CaptureCalculator.class)
public interface MixinCaptureCalculator {
    @Inject(
            method = "getCatchRate",
            at = @At("RETURN"),
            cancellable = true
    )
    default void injectComboBonus(class_1309 thrower, EmptyPokeBallEntity pokeBallEntity, PokemonEntity target, float catchRate, CallbackInfoReturnable<Float> cir) {
        // Throwers of any other type keep the unchanged rate.
        if (thrower instanceof class_3222 player) {
            float originalRate = cir.getReturnValue();
            String speciesName = target.getPokemon().getSpecies().getName().toLowerCase();
            float multiplier = CobbleCombo.getMultiplier(player, speciesName);
            
            // Multipliers at or below 1.0 never lower the rate; for example, a returned 0.4 with
            // multiplier 2.0 becomes 0.8, while multiplier 0.5 leaves 0.4.
            if (multiplier > 1.0f) {
                cir.setReturnValue(originalRate * multiplier);
            }
        }
    }
}
