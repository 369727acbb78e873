package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/**
 * Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown Poke Ball.
 */
public class EmptyPokeBallEntity extends class_1297 {
    public EmptyPokeBallEntity(class_1937 world) {
        super(world);
    }
}
