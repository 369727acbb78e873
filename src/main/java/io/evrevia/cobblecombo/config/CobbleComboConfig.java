package io.evrevia.cobblecombo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.evrevia.cobblecombo.util.CobbleComboLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server-editable configuration for Cobble Combo.
 *
 * <p>Config is stored in {@code config/cobblecombo.json}.
 * All public fields are persisted directly to JSON.
 * Defaults are written on first load so server owners can tune values.</p>
 */
public class CobbleComboConfig {
	/**
	 * Pretty printing keeps the file readable for server owners who edit it by hand.
	 */
	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.create();

	/**
	 * Resolved once when the class loads, under the loader's config directory.
	 */
	private static final Path CONFIG_FILE = FabricLoader.getInstance()
		.getConfigDir()
		.resolve("cobblecombo.json");

	public boolean enabled = true;        // Master toggle for the mod
	public String prefix = "[Cobble Combo] ";
    public String messageColor = "§b";
	public boolean showChatMessages = true;
	public boolean showActionBar = true;
	public boolean enableSpawnBias = false;

	/**
	 * Example with stepSize 10: count 25 gives two halvings, 8192 >> 2 = 2048; count 60 gives 128,
	 * which is raised to the 512 floor.
	 */
	public int baseShinyOdds = 8192;      // 1/8192 shiny odds at count=0
	public int minShinyOdds = 512;        // Odds floor the combo reductions cannot go below
    public int stepSize = 10;             // Every 10 successes reduces shiny odds by half
	public boolean countHatchedEggs = false; // If true, hatched eggs count toward the combo

    /**
     * Stored lowercased after load, and compared against lowercased names in isSpeciesException.
     */
    public Set<String> speciesExceptions = new HashSet<>();

	public List<ComboTier> catchRateTiers = defaultCatchRateTiers();
	public List<ComboTier> perfectIvTiers = defaultPerfectIvTiers();
    public List<ComboTier> hiddenAbilityTiers = defaultHiddenAbilityTiers();
    public List<ComboTier> spawnBiasTiers = defaultSpawnBiasTiers();

    /**
     * name must be non-null. Both sides go through toLowerCase, so "Pikachu" and "pikachu" match.
     */
    public boolean isSpeciesException(String name) {
        return speciesExceptions.contains(name.toLowerCase());
    }

	/**
	 * Wrapped in an ArrayList so the list stays mutable. Each call returns a new list, so
	 * instances never share one.
	 */
	private static List<ComboTier> defaultCatchRateTiers() {
		return new ArrayList<>(List.of(
			new ComboTier(5, 1.5f),
			new ComboTier(11, 2.0f),
			new ComboTier(21, 2.5f),
			new ComboTier(31, 3.0f)
		));
	}

	private static List<ComboTier> defaultPerfectIvTiers() {
		return new ArrayList<>(List.of(
			new ComboTier(20, 1.0f),
			new ComboTier(60, 2.0f),
			new ComboTier(80, 3.0f),
			new ComboTier(100, 4.0f),
			new ComboTier(300, 6.0f)
		));
	}

    private static List<ComboTier> defaultHiddenAbilityTiers() {
        return new ArrayList<>(List.of(
            new ComboTier(20, 0.05f),
            new ComboTier(40, 0.1f),
            new ComboTier(60, 0.15f),
            new ComboTier(80, 0.2f),
            new ComboTier(100, 0.35f),
            new ComboTier(300, 0.5f),
            new ComboTier(600, 0.75f),
            new ComboTier(1000, 1.0f)
        ));
    }

    private static List<ComboTier> defaultSpawnBiasTiers() {
        return new ArrayList<>(List.of(
            new ComboTier(20, 0.05f),
            new ComboTier(40, 0.1f),
            new ComboTier(60, 0.2f),
            new ComboTier(80, 0.3f),
            new ComboTier(100, 0.4f),
            new ComboTier(300, 0.75f),
            new ComboTier(600, 0.95f),
            new ComboTier(1000, 1.0f)
        ));
    }

	/**
	 * Gson builds the object through the no-arg constructor, so fields missing from the JSON keep
	 * the defaults above. The save at the end then writes those defaults back into the file.
	 */
	public static CobbleComboConfig load() {
        CobbleComboConfig config;
		try {
			if (!Files.exists(CONFIG_FILE)) {
                config = new CobbleComboConfig();
			} else {
				try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE)) {
                    config = GSON.fromJson(reader, CobbleComboConfig.class);
				}
            }
		} catch (IOException | JsonParseException e) {
			// On a read or parse error, defaults are returned without normalizing or saving, so the
			// unreadable file is left as it is.
			CobbleComboLogger.logConfigLoadFailed(e);
            return new CobbleComboConfig();
		}

        // fromJson returns null for an empty file.
        if (config == null) {
            config = new CobbleComboConfig();
		}
        config.normalizeSpeciesExceptions();
        config.normalizeTierLists();
        // Rewrites the file on every load, which adds any fields this class has gained.
        config.save();
        return config;
	}

	public void save() {
		try {
			Files.createDirectories(CONFIG_FILE.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_FILE)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException e) {
			CobbleComboLogger.logConfigSaveFailed(e);
		}
	}

    /**
     * Creates a defensive, case-insensitive copy of species exceptions so runtime
     * lookups are stable even if the config JSON is hand-edited with mixed casing.
     */
    private void normalizeSpeciesExceptions() {
        if (speciesExceptions == null) {
            speciesExceptions = new HashSet<>();
            return;
        }

        // Null entries are dropped, and entries that differ only in case collapse into one.
        Set<String> lowercased = HashSet.newHashSet(speciesExceptions.size());
        for (String species : speciesExceptions) {
            if (species != null) {
                lowercased.add(species.toLowerCase());
            }
        }
        speciesExceptions = lowercased;
    }

    /**
     * Defends against malformed or null tier lists from hand-edited JSON.
     * If a tier list is missing or null, fall back to safe defaults to avoid NPEs in the math layer.
     */
    private void normalizeTierLists() {
        // Only null lists are replaced. An empty list is kept and resolves to each lookup's
        // default value.
        if (catchRateTiers == null) {
            catchRateTiers = defaultCatchRateTiers();
        }
        if (perfectIvTiers == null) {
            perfectIvTiers = defaultPerfectIvTiers();
        }
        if (hiddenAbilityTiers == null) {
            hiddenAbilityTiers = defaultHiddenAbilityTiers();
        }
        if (spawnBiasTiers == null) {
            spawnBiasTiers = defaultSpawnBiasTiers();
        }
    }
}
