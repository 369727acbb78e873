package io.evrevia.cobblecombo.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.evrevia.cobblecombo.CobbleCombo;
import io.evrevia.cobblecombo.model.ComboData;
import io.evrevia.cobblecombo.util.CobbleComboLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

/**
 * Server persistence for combo data.
 *
 * <p><b>Storage file:</b> {@code world/cobblecombo/cobblecombo_data.json}</p>
 *
 * <p><b>Failure modes:</b> save failures are logged and do not crash the server.
 * Load failures log an error instead of throwing.</p>
 */
public class ComboStorage {
    /**
     * Gson is used for on-disk persistence only.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Written under the world save's cobblecombo folder; see dataFile.
     */
    private static final String FILE_NAME = "cobblecombo_data.json";

    /**
     * Gson-friendly storage record for combo tracking data.
     *
     * <p><b>String contract:</b> {@code uuid} must be a valid UUID string and {@code species}
     * should be non-null.</p>
     *
     * @param uuid player UUID
     * @param species species name
     * @param count combo count
     */
    private record ComboEntry(String uuid, String species, int count) {
    }

    /**
     * On-disk storage payload.
     *
     * @param combos tracker entries
     * @param actionBarDisabled players with action bar display disabled
     * @param chatDisabled players with chat display disabled
     */
    private record StorageData(
        ComboEntry[] combos,
        String[] actionBarDisabled,
        String[] chatDisabled
    ) {
    /**
     * Records compare array components by reference, so these overrides compare array contents
     * instead.
     */
    @Override
    public boolean equals(Object obj) {
      return (this == obj) || (obj instanceof StorageData(ComboEntry[] combos2, String[] actionBarDisabled2, String[] chatDisabled2) && Arrays.equals(combos, combos2) && Arrays.equals(actionBarDisabled, actionBarDisabled2) && Arrays.equals(chatDisabled, chatDisabled2));
    }

    @Override
    public int hashCode() {
      // Consistent with equals because it hashes array contents.
      return Objects.hash(Arrays.hashCode(this.combos), Arrays.hashCode(this.actionBarDisabled), Arrays.hashCode(this.chatDisabled));
    }

    @Override
    @NotNull
    public String toString() {
      return "StorageData[" + "combos=" + Arrays.toString(this.combos)
          + ", actionBarDisabled=" + Arrays.toString(this.actionBarDisabled)
          + ", chatDisabled=" + Arrays.toString(this.chatDisabled) + "]";
    }
  }

  /**
     * Loads combo data from the server world directory.
     *
     * <p><b>Failure behavior:</b> logs the error; state keeps whatever was loaded before the failure.</p>
     *
     * @param server active server instance
     */
    public static void load(MinecraftServer server) {
        // These are the live collections from CobbleCombo. They are cleared and filled in place,
        // not replaced.
        Map<UUID, ComboData> combos = CobbleCombo.getComboMap();
        Set<UUID> actionBarDisabled = CobbleCombo.getActionBarDisabled();
        Set<UUID> chatDisabled = CobbleCombo.getChatDisabled();

        // Reset runtime state so load always reflects disk contents.
        combos.clear();
        actionBarDisabled.clear();
        chatDisabled.clear();

        Path file = dataFile(server);
        // With no file, state stays empty and nothing is logged.
        if (!Files.exists(file)) {
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(file)) {
            StorageData data = GSON.fromJson(reader, StorageData.class);
            // fromJson returns null for an empty file, which leaves state empty.
            if (data == null) {
                return;
            }

            if (data.combos() != null) {
                // A later entry with the same UUID overwrites an earlier one. An invalid UUID
                // string throws IllegalArgumentException, which ends the load with earlier entries
                // kept.
                for (ComboEntry entry : data.combos()) {
                    combos.put(UUID.fromString(entry.uuid()), new ComboData(entry.species(), entry.count()));
                }
            }

            if (data.actionBarDisabled() != null) {
                for (String uuid : data.actionBarDisabled()) {
                    actionBarDisabled.add(UUID.fromString(uuid));
                }
            }

            if (data.chatDisabled() != null) {
                for (String uuid : data.chatDisabled()) {
                    chatDisabled.add(UUID.fromString(uuid));
                }
            }
        } catch (IOException | IllegalArgumentException | JsonParseException e) {
            // Corrupted or partially written files are logged instead of thrown, so the caller
            // continues with whatever data was read before the failure.
            CobbleComboLogger.logComboDataLoadFailed(e);
        }
    }

    /**
     * Saves combo data to the server world directory.
     *
     * <p><b>Failure behavior:</b> logs and does not throw.</p>
     *
     * @param server active server instance
     */
    public static void save(MinecraftServer server) {
        // UUIDs are written as strings and parsed back with UUID.fromString on load.
        ComboEntry[] comboEntries = CobbleCombo.getComboMap().entrySet()
            .stream()
            .map(entry -> new ComboEntry(entry.getKey().toString(), entry.getValue().getSpecies(), entry.getValue().getCount()))
            .toArray(ComboEntry[]::new);

        String[] actionBarDisabledEntries = CobbleCombo.getActionBarDisabled()
            .stream()
            .map(UUID::toString)
            .toArray(String[]::new);

        String[] chatDisabledEntries = CobbleCombo.getChatDisabled()
            .stream()
            .map(UUID::toString)
            .toArray(String[]::new);

        // Every save writes all three arrays, even empty ones, so loading a saved file finds no
        // null arrays.
        StorageData data = new StorageData(comboEntries, actionBarDisabledEntries, chatDisabledEntries);
        Path file = dataFile(server);

        try {
            Files.createDirectories(file.getParent());
            // newBufferedWriter truncates any existing file before writing.
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            // Graceful degradation: we log but never crash the server on save failure.
          CobbleComboLogger.logComboDataSaveFailed(e);
        }
    }

    private static Path dataFile(MinecraftServer server) {
        // The folder is created by save; load only reads the file if it already exists.
        return server.method_27050(class_5218.field_24188).resolve("cobblecombo").resolve(FILE_NAME);
    }
}
