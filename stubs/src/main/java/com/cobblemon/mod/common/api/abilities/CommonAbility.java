package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

/**
 * Stand-in for Cobblemon's CommonAbility: a regular entry of an ability pool.
 */
public class CommonAbility implements PotentialAbility {
    private final AbilityTemplate template;

    public CommonAbility(AbilityTemplate template) {
        this.template = template;
    }

    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
}
