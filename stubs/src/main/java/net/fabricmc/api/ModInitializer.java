package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's ModInitializer: the {@code main} entrypoint the host starts.
 */
public interface ModInitializer {
    void onInitialize();
}
