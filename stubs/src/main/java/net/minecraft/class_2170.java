package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/**
 * Stand-in for Minecraft's CommandManager (intermediary class_2170).
 */
public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /**
     * Stand-in for CommandManager.RegistrationEnvironment; the stand-in host names none.
     */
    public enum class_5364 {
    }
}
