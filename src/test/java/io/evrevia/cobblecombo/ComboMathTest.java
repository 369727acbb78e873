package io.evrevia.cobblecombo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.evrevia.cobblecombo.config.CobbleComboConfig;
import io.evrevia.cobblecombo.config.ComboTier;
import io.evrevia.cobblecombo.util.ComboMath;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ComboMathTest {
    @Test
    void highestReachedTierWins() {
        CobbleComboConfig config = new CobbleComboConfig();
        assertEquals(1.0f, ComboMath.computeCatchRateMultiplier(config, 4));
        assertEquals(2.0f, ComboMath.computeCatchRateMultiplier(config, 15));

        // Unordered, with a null entry and a tie: the first of equal thresholds wins.
        config.catchRateTiers = Arrays.asList(null, new ComboTier(3, 4f), new ComboTier(3, 5f), new ComboTier(1, 2f));
        assertEquals(4.0f, ComboMath.computeCatchRateMultiplier(config, 3));

        config.perfectIvTiers = null;
        assertEquals(0, ComboMath.computePerfectIvCount(config, 100));
    }

    @Test
    void oddsHalveEachStepDownToTheFloor() {
        CobbleComboConfig config = new CobbleComboConfig();
        assertEquals(8192, ComboMath.computeOdds(config, "eevee", 0));
        assertEquals(2048, ComboMath.computeOdds(config, "eevee", 25));
        assertEquals(512, ComboMath.computeOdds(config, "eevee", 60));

        config.speciesExceptions.add("eevee");
        assertEquals(8192, ComboMath.computeOdds(config, "Eevee", 60));

        // A shift of 32 or more would wrap around to the base odds.
        config.stepSize = 0;
        config.minShinyOdds = 1;
        assertEquals(2048, ComboMath.computeOdds(config, "pikachu", 2));
        assertEquals(1, ComboMath.computeOdds(config, "pikachu", 32));
    }
}
