package net.minecraft;

/**
 * Stand-in for Minecraft's LivingEntity (intermediary class_1309).
 */
public class class_1309 extends class_1297 {
    public class_1309(class_1937 world) {
        super(world);
    }
}
