package net.minecraft;

/**
 * Stand-in for Minecraft's Text (intermediary class_2561): plain literal text only.
 */
public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }
}
