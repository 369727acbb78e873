package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222). There is no client, so
 * a message sent to the player is printed with the player's name and where it would show.
 */
public class class_3222 extends class_1657 {
    private final String name;

    public class_3222(class_3218 world, String name, UUID uuid) {
        super(world);
        this.name = name;
        this.uuid = uuid;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + (overlay ? "action bar" : "chat") + " to " + name + "] " + message);
    }
}
