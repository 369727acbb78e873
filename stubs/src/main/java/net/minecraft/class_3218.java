package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerWorld (intermediary class_3218): a world of the server, whose
 * online players it can search.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The nearest online player in this world within maxDistance, else null. There are no game
     * modes here, so ignoreCreative excludes no one.
     */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        class_1657 nearest = null;
        double nearestSquared = maxDistance * maxDistance;
        for (class_3222 player : server.method_3760().method_14571()) {
            class_243 pos = player.method_19538();
            double dx = pos.field_1352 - x;
            double dy = pos.field_1351 - y;
            double dz = pos.field_1350 - z;
            double squared = dx * dx + dy * dy + dz * dz;
            if (player.method_37908() == this && squared <= nearestSquared) {
                nearest = player;
                nearestSquared = squared;
            }
        }
        return nearest;
    }
}
