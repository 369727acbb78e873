package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity (intermediary class_1297): its world, position and UUID.
 */
public class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private class_243 pos = new class_243(0, 0, 0);

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return pos;
    }

    /**
     * This only stores the position; Minecraft's setPosition also updates the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }
}
