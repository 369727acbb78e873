package net.minecraft;

/**
 * Stand-in for Minecraft's MutableText (intermediary class_5250): holds a literal string.
 */
public record class_5250(String string) implements class_2561 {
    @Override
    public String toString() {
        return string;
    }
}
