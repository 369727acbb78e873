package io.evrevia.cobblecombo.util;

import io.evrevia.cobblecombo.config.CobbleComboConfig;
import io.evrevia.cobblecombo.config.ComboTier;

import java.util.List;

/**
 * Combo calculation helpers.
 *
 * <p><b>Algorithmic complexity:</b> all tier lookups are linear in the number
 * of configured tiers (small lists).</p>
 * <p><b>Tier selection:</b> for a given combo, the tier with the highest
 * {@code combo} threshold less than or equal to the current combo wins.</p>
 */
public final class ComboMath {
    private ComboMath() {
    }

    /**
     * Compute effective shiny odds for a species and combo count.
     *
     * <p><b>Bit shift edge cases:</b> count/step may exceed 31 and is clamped to
     * {@code minShinyOdds} because Java masks larger shift distances.</p>
     *
     * @param config active configuration
     * @param species species name
     * @param count combo count
     * @return shiny odds denominator (final chance is 1 / odds)
     */
    public static int computeOdds(CobbleComboConfig config, String species, int count) {
        // Excepted species and counts of zero or below always get base odds, whatever the combo.
        if (config.isSpeciesException(species) || count <= 0) {
            return config.baseShinyOdds;
        }

        // A stepSize of zero or less is treated as 1, so the division below cannot be by zero.
        int step = Math.max(config.stepSize, 1);
        int reductions = count / step;
        // Java uses only the low five bits of an int shift distance, so 8192 >> 32 would equal
        // 8192 again. Returning early avoids that.
        if (reductions >= 31) {
            return config.minShinyOdds;
        }
        // If minShinyOdds exceeds baseShinyOdds, every positive count yields minShinyOdds.
        return Math.max(config.baseShinyOdds >> reductions, config.minShinyOdds);
    }

    /**
     * Catch rate multiplier resolved from the configured tiers.
     *
     * @param config active configuration
     * @param combo combo count
     * @return multiplier (1.0 when no tier applies)
     */
    public static float computeCatchRateMultiplier(CobbleComboConfig config, int combo) {
        return resolveTier(config.catchRateTiers, combo, 1.0f);
    }

    /**
     * Perfect IV count resolved from the configured tiers.
     *
     * @param config active configuration
     * @param combo combo count
     * @return number of IVs to maximize
     */
    public static int computePerfectIvCount(CobbleComboConfig config, int combo) {
        // Math.round rounds halves up, so a tier value of 2.5 gives 3. The result is not clamped
        // here.
        return Math.round(resolveTier(config.perfectIvTiers, combo, 0.0f));
    }

    /**
     * Hidden Ability chance resolved from the configured tiers.
     *
     * @param config active configuration
     * @param combo combo count
     * @return configured chance (0 when no tier applies)
     */
    public static float computeHiddenAbilityChance(CobbleComboConfig config, int combo) {
        return resolveTier(config.hiddenAbilityTiers, combo, 0.0f);
    }

    /**
     * Spawn bias chance resolved from the configured tiers.
     *
     * @param config active configuration
     * @param combo combo count
     * @return configured chance (0 when no tier applies)
     */
    public static float computeSpawnBiasChance(CobbleComboConfig config, int combo) {
        return resolveTier(config.spawnBiasTiers, combo, 0.0f);
    }

    /**
     * Example with the default catch rate tiers: combo 15 matches thresholds 5 and 11, and 11
     * wins, giving 2.0. Combo 4 matches none and returns 1.0.
     */
    private static float resolveTier(List<ComboTier> tiers, int combo, float defaultValue) {
        if (tiers == null) {
            return defaultValue;
        }

        float value = defaultValue;
        // Starting at Integer.MIN_VALUE lets tiers with negative thresholds still be chosen.
        int bestThreshold = Integer.MIN_VALUE;
        for (ComboTier tier : tiers) {
            // Null entries from hand-edited JSON are skipped.
            if (tier == null) {
                continue;
            }
            // Because of the strict >, list order matters only for equal thresholds, where the
            // first one listed wins.
            if (combo >= tier.combo && tier.combo > bestThreshold) {
                bestThreshold = tier.combo;
                value = tier.value;
            }
        }
        return value;
    }
}
