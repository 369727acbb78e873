package net.minecraft;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, at
 * which permission level. Feedback and errors are printed with the source's name.
 */
public class class_2168 {
    private final String name;
    private final int level;
    private final class_3222 player;

    /**
     * player is null for the console.
     */
    public class_2168(String name, int level, class_3222 player) {
        this.name = name;
        this.level = level;
        this.player = player;
    }

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        System.out.println("[feedback to " + name + "] " + feedbackSupplier.get());
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error to " + name + "] " + message);
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_44023() {
        return player;
    }
}
