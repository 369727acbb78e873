package net.minecraft;

/**
 * Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157); the stand-in host
 * has no registries to hand on.
 */
public interface class_7157 {
}
