package net.minecraft;

/**
 * Stand-in for Minecraft's World (intermediary class_1937): it owns a random source.
 */
public abstract class class_1937 {
    private final class_5819 random = new class_5819();

    public class_5819 method_8409() {
        return random;
    }
}
