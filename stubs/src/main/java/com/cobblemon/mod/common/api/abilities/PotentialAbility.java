package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

/**
 * Stand-in for Cobblemon's PotentialAbility: an entry of a species' ability pool.
 */
public interface PotentialAbility {
    AbilityTemplate getTemplate();

    Priority getPriority();
}
