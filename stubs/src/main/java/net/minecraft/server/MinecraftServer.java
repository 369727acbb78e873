package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_3324;
import net.minecraft.class_5218;

/**
 * Stand-in for Minecraft's MinecraftServer: its players, and its world folder, {@code world}
 * under the server's folder (the working directory).
 */
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path method_27050(class_5218 savePath) {
        return Path.of("world").resolve(savePath.getRelativePath()).normalize();
    }
}
