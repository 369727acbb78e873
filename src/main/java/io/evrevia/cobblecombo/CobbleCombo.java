/*
 * Tracks, per player, a chain of consecutive catches (and optionally hatches) of one species and
 * uses its length to change outcomes for that player. Capture and hatch events extend or restart
 * the chain in the shared combos map. Capture also queues IV and hidden-ability changes, which
 * onServerTick runs at the end of a later tick. Spawn events find the player near a new entity
 * and, using that player's chain, may swap the spawn to the chained species and then roll it
 * shiny. onInitialize must run first, because every handler reads CONFIG, which it loads;
 * ComboMath turns chain counts into odds, chances and IV counts.
 */
package io.evrevia.cobblecombo;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import io.evrevia.cobblecombo.command.CobbleComboCommand;
import io.evrevia.cobblecombo.config.CobbleComboConfig;
import io.evrevia.cobblecombo.model.ComboData;
import io.evrevia.cobblecombo.storage.ComboStorage;
import io.evrevia.cobblecombo.util.CobbleComboLogger;
import io.evrevia.cobblecombo.util.ComboMath;
import io.evrevia.cobblecombo.util.ComboMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * CobbleCombo is a Fabric mod for Cobblemon
 * that rewards players for catching the same species
 * repeatedly by improving the odds of rare events.
 */
public class CobbleCombo implements ModInitializer {

    /**
     * Ticks between periodic action bar sends; see onServerTick.
     */
    private static final int ACTION_BAR_INTERVAL_TICKS = 20;
    /**
     * Radius around a spawn in which findNearbyPlayer looks for the player whose chain applies.
     */
    private static final double SPAWN_BIAS_SEARCH_RADIUS = 64.0;
    /**
     * Value written to each stat that applyPerfectIvs picks.
     */
    private static final int PERFECT_IV_VALUE = 31;

    // Current combo of each player; thread-safe map.
    private static final Map<UUID, ComboData> combos = new ConcurrentHashMap<>();

    /**
     * The six stats applyPerfectIvs chooses from; List.of makes it immutable, so it is copied
     * before shuffling.
     */
    private static final List<Stats> PERMANENT_STATS = List.of(
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    );

    // Post-capture tasks that are deferred to the next server tick.
    private static final Queue<Runnable> postCaptureTasks = new ConcurrentLinkedQueue<>();

    // Players who have disabled the action bar.
    private static final Set<UUID> actionBarDisabled = ConcurrentHashMap.newKeySet();
    // Players who have disabled chat notifications.
    private static final Set<UUID> chatDisabled = ConcurrentHashMap.newKeySet();

    /**
     * Replaced as a whole by reloadConfig and null until onInitialize runs, so no handler may be
     * registered before the load.
     */
    private static CobbleComboConfig CONFIG;
    /**
     * Only onServerTick reads or writes this; it counts ticks since the last periodic action bar
     * send.
     */
    private static int tickCounter = 0;

    @Override
    public void onInitialize() {
        // Load the configuration.
        CONFIG = CobbleComboConfig.load();

        // Load combos from disk when the server starts; save on shutdown.
        ServerLifecycleEvents.SERVER_STARTED.register(ComboStorage::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(ComboStorage::save);

        // Register user commands.
        CobbleComboCommand.register();

        // React to captured Pokemon.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(CobbleCombo::onCaptured);

        // React to spawned Pokemon.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(CobbleCombo::onSpawn);

        // React to hatched eggs.
        CobblemonEvents.HATCH_EGG_POST.subscribe(CobbleCombo::onHatched);

        // Drain the post-capture task queue and periodically send action bar messages.
        ServerTickEvents.END_SERVER_TICK.register(CobbleCombo::onServerTick);

        // Log that the mod has initialized.
        CobbleComboLogger.logInitialized();
    }

    // --- Server tick: drain post-capture queue + action bar updates ---

    private static void onServerTick(MinecraftServer server) {
        // Queued tasks are drained on every tick, even when the action bar is off, so the early
        // return below never holds back IV or ability work.
        drainPostCaptureTasks();

        if (!CONFIG.showActionBar) return;

        // tickCounter advances only while showActionBar is true; it counts 1 to 20, and on the
        // 20th tick it resets and the loop sends, so each online player gets one update every 20
        // ticks.
        tickCounter++;
        if (tickCounter < ACTION_BAR_INTERVAL_TICKS) return;
        tickCounter = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            // combos.get returns null for a player with no chain, and that null is passed on to
            // sendActionBar unchanged.
            sendActionBar(player, combos.get(player.method_5667()));
        }
    }

    /**
     * poll removes each task before it runs, so each task runs once, and tasks added during the
     * drain are picked up by this same loop.
     */
    private static void drainPostCaptureTasks() {
        Runnable task;
        // Run the IV and hidden ability tasks deferred from capture events.
        while ((task = postCaptureTasks.poll()) != null) {
            task.run();
        }
    }

    // --- Public accessors ---

    public static Map<UUID, ComboData> getComboMap() {
        // Returns the live map rather than a copy, so a caller's changes alter the chains the
        // event handlers read.
        return combos;
    }

    /**
     * Returns the live set, so adding a UUID immediately silences that player's action bar.
     */
    public static Set<UUID> getActionBarDisabled() {
        return actionBarDisabled;
    }

    /**
     * Returns the live set, so adding a UUID immediately silences that player's chat
     * announcements.
     */
    public static Set<UUID> getChatDisabled() {
        return chatDisabled;
    }

    public static CobbleComboConfig getConfig() {
        return CONFIG;
    }

    public static String prefix() {
        return ComboMessages.prefix(CONFIG);
    }

    /**
     * Handlers read CONFIG on each call, so the reloaded values apply from the next event onward.
     * A null src skips the feedback message.
     */
    public static void reloadConfig(class_2168 src) {
        CONFIG = CobbleComboConfig.load();
        if (src != null) {
            src.method_9226(
                    () -> class_2561.method_43470(
                            prefix() + "Configuration reloaded."), false);
        }
    }

    // --- Event: Pokemon Captured ---

    private static void onCaptured(PokemonCapturedEvent event) {
        if (!CONFIG.enabled) return;

        class_3222 player = event.getPlayer();

        // If the level is not a class_3218, the capture is logged and otherwise ignored: the combo
        // is not changed and no task is queued.
        if (!(player.method_37908() instanceof class_3218 world)) {
            CobbleComboLogger.logLevelError();
            return;
        }

        Pokemon mon = event.getPokemon();
        // Chain species ids are lowercased names, and every comparison uses equals on them, so
        // names that differ only in case stay in one chain.
        String speciesId = mon.getSpecies().getName().toLowerCase();

        // Try to extend or start a combo.
        ComboData combo = updateCombo(player, speciesId);
        int count = combo.getCount();

        // IVs and hidden abilities are applied on the next server tick.
        postCaptureTasks.add(() -> {
            applyPerfectIvs(world, mon, count);
            applyHiddenAbility(world, mon, count);
        });

        // Display the action bar message.
        sendActionBar(player, combo);
    }

    // --- Event: Egg Hatched ---

    private static void onHatched(HatchEggEvent.Post event) {
        // Hatches extend or restart chains the same way captures do, but they queue no IV or
        // hidden-ability task.
        if (!CONFIG.enabled || !CONFIG.countHatchedEggs) return;

        class_3222 player = event.getPlayer();
        Pokemon mon = event.getPokemon();
        String speciesId = mon.getSpecies().getName().toLowerCase();

        // Try to extend or start a combo, then display the action bar message.
        ComboData combo = updateCombo(player, speciesId);
        sendActionBar(player, combo);
    }

    // --- Catch rate ---

    public static float getMultiplier(class_3222 player, String species) {
        // species is matched with equals against the stored lowercased id, so callers must pass it
        // lowercased. No chain, or a chain of another species, gives a neutral 1.0.
        ComboData current = combos.get(player.method_5667());
        if (current == null || !current.getSpecies().equals(species)) return 1.0f;
        return ComboMath.computeCatchRateMultiplier(CONFIG, current.getCount());
    }

    // --- Combo tracking ---

    private static ComboData updateCombo(class_3222 player, String speciesId) {
        // There are three outcomes. With no chain, one is started. With a different species, the
        // break is announced and the entry is replaced, discarding the old count. With the same
        // species, the chain is incremented. Example: a chain of 4 followed by a catch of another
        // species leaves a fresh ComboData for the new species, and the 4 is lost.
        UUID id = player.method_5667();
        ComboData current = combos.get(id);

        if (current == null) {
            return startCombo(player, id, speciesId,
                    "Started a catch combo of 1 for "
                            + ComboMessages.displayName(speciesId) + "!");
        }

        if (!current.getSpecies().equals(speciesId)) {
            announce(player, "Your chain of "
                    + ComboMessages.displayName(current.getSpecies())
                    + " has been interrupted!");
            return startCombo(player, id, speciesId,
                    "Beginning new chain of "
                            + ComboMessages.displayName(speciesId) + " with 1!");
        }

        return continueCombo(player, current, speciesId);
    }

    private static ComboData startCombo(class_3222 player,
                                        UUID id,
                                        String speciesId,
                                        String message) {
        ComboData combo = new ComboData(speciesId);
        // put overwrites any previous entry for this UUID.
        combos.put(id, combo);
        announce(player, message);
        return combo;
    }

    private static ComboData continueCombo(class_3222 player,
                                           ComboData combo,
                                           String speciesId) {
        combo.increment();
        int count = combo.getCount();
        announce(player, "Catch combo of "
                + ComboMessages.displayName(speciesId) + " at " + count + "!");

        // Odds are computed on every increment but announced only when count is a multiple of
        // stepSize, the species is not an exception, and the odds are not 512. For example, with
        // stepSize 5, counts 5, 10 and 15 can alert while 6 to 9 cannot.
        int shinyOdds = ComboMath.computeOdds(CONFIG, speciesId, count);

        // Send a chat alert when the shiny odds improve.
        if (count % CONFIG.stepSize == 0
                && !CONFIG.isSpeciesException(speciesId)
                && shinyOdds != 512) {
            announce(player, "Your shiny odds for "
                    + ComboMessages.displayName(speciesId)
                    + " improved: 1/" + shinyOdds);
        }

        return combo;
    }

    private static void announce(class_3222 player, String message) {
        // Respect the player's preference to disable chat notifications.
        if (chatDisabled.contains(player.method_5667())) return;
        ComboMessages.announce(CONFIG, player, message);
    }

    // --- IV boosting ---

    private static void applyPerfectIvs(class_3218 world,
                                        Pokemon mon,
                                        int comboCount) {
        // A result of zero or less leaves all IVs untouched and skips the final log.
        int guaranteed = ComboMath.computePerfectIvCount(CONFIG, comboCount);
        if (guaranteed <= 0) return;

        List<String> modifiedStats = new ArrayList<>();
        List<Stats> stats = new ArrayList<>(PERMANENT_STATS);

        // Shuffle stats so the same slot isn't always improved first.
        Collections.shuffle(stats, new Random(world.method_8409().method_43055()));

        // The loop stops at the list size, so any count above six maxes all six stats. Example:
        // guaranteed 2 sets the first two stats of the shuffled copy to 31.
        for (int i = 0; i < guaranteed && i < stats.size(); i++) {
            Stats stat = stats.get(i);
            // A stat that throws is logged and skipped; the remaining stats are still set, and
            // only successes reach the summary log.
            try {
                mon.setIV(stat, PERFECT_IV_VALUE);
                modifiedStats.add(stat.name());
            } catch (Exception e) {
                CobbleComboLogger.logIvAssignmentFailed(stat, e);
            }
        }

        CobbleComboLogger.logIvsSet(mon.getSpecies().getName(), modifiedStats);
    }

    // --- Hidden Abilities ---

    private static void applyHiddenAbility(class_3218 world,
                                           Pokemon mon,
                                           int comboCount) {
        float chance = ComboMath.computeHiddenAbilityChance(CONFIG, comboCount);
        // With a positive chance, the ability is replaced only when
        // world.method_8409().method_43057() returns a value below chance. For example, chance
        // 0.25 with a value of 0.4 skips.
        if (chance <= 0f || world.method_8409().method_43057() >= chance) return;

        try {
            // A species with no HiddenAbility entry falls through the loop and keeps its current
            // ability.
            for (PotentialAbility pa : mon.getSpecies().getAbilities()) {
                if (!(pa instanceof HiddenAbility)) continue;

                // A new ability is built from the entry's template with the entry's priority and
                // replaces the Pokemon's current ability.
                mon.setAbility$common(pa.getTemplate().create(false, pa.getPriority()));
                // Use only the first hidden ability found.
                return;
            }
        } catch (Exception e) {
            // If a hidden ability fails, log the error and continue.
            CobbleComboLogger.logHiddenAbilityAssignmentFailed(e);
        }
    }

    // --- Event: Entity Spawn ---

    private static void onSpawn(SpawnEvent<PokemonEntity> event) {
        if (!CONFIG.enabled) return;

        PokemonEntity entity = event.getEntity();

        // Spawns in a level that is not a class_3218 are logged and left untouched.
        if (!(entity.method_37908() instanceof class_3218 world)) {
            CobbleComboLogger.logLevelError();
            return;
        }

        Pokemon mon = entity.getPokemon();
        // Only a class_3222 counts; with no such player nearby, or a player without a chain, the
        // spawn is left as is.
        class_3222 player = findNearbyPlayer(world, entity.method_19538());
        if (player == null) return;

        ComboData combo = combos.get(player.method_5667());
        if (combo == null) return;

        String chainSpeciesId = combo.getSpecies().toLowerCase();
        // Exception status of the chained species is checked here, so an excepted chain gets
        // neither the species bias nor the shiny roll.
        if (CONFIG.isSpeciesException(chainSpeciesId)) return;

        // Try to bias the spawn species, then roll for shininess.
        biasSpecies(world, entity, mon, chainSpeciesId, combo.getCount());
        // Runs after biasSpecies, so a spawn just swapped to the chain species can qualify for the
        // shiny roll.
        rollShiny(world, entity, mon, chainSpeciesId, combo.getCount());
    }

    private static class_3222 findNearbyPlayer(class_3218 world,
                                               class_243 pos) {
        // The search is centred on the entity position with radius SPAWN_BIAS_SEARCH_RADIUS.
        // Whatever class_1657 method_18459 returns is kept only if it is a class_3222.
        class_1657 near = world.method_18459(
                pos.field_1352, pos.field_1351, pos.field_1350,
                SPAWN_BIAS_SEARCH_RADIUS, false
        );
        return (near instanceof class_3222 p) ? p : null;
    }

    private static void biasSpecies(class_3218 world,
                                    PokemonEntity entity,
                                    Pokemon mon,
                                    String chainSpeciesId,
                                    int comboCount) {
        if (!CONFIG.enableSpawnBias) return;

        float chance = ComboMath.computeSpawnBiasChance(CONFIG, comboCount);
        // A chance of 1 or more swaps without drawing a value. Below 1, the swap happens only when
        // method_43057 returns less than chance; for example, chance 0.6 with a value of 0.7 keeps
        // the original species.
        if (chance <= 0f
                || (chance < 1f
                    && (world.method_8409().method_43057() >= chance))) {
            return;
        }

        // Replace the species with the chain species.
        Species target = PokemonSpecies.getByName(chainSpeciesId);
        // An unknown chain name leaves the spawn unchanged. After a swap, the Pokemon is set back
        // on the entity.
        if (target != null) {
            mon.setSpecies(target);
            entity.setPokemon(mon);
        }
    }

    private static void rollShiny(class_3218 world,
                                  PokemonEntity entity,
                                  Pokemon mon,
                                  String chainSpeciesId,
                                  int comboCount) {
        String currentSpeciesId = mon.getSpecies().getName().toLowerCase();
        // The species is re-read because biasSpecies may have changed it. A spawn that is an
        // exception, differs from the chain species, or is already shiny is skipped.
        if (CONFIG.isSpeciesException(currentSpeciesId)
                || !currentSpeciesId.equals(chainSpeciesId)
                || mon.getShiny()) {
            return;
        }

        int odds = ComboMath.computeOdds(CONFIG, currentSpeciesId, comboCount);
        // The spawn becomes shiny when method_43048(odds) returns 0, and the changed Pokemon is
        // then set back on the entity.
        if (world.method_8409().method_43048(odds) == 0) {
            mon.setShiny(true);
            entity.setPokemon(mon);
        }
    }

    // --- Action bar ---

    public static void sendActionBar(class_3222 player, ComboData combo) {
        // Respect the player's preference to disable action bar notifications.
        if (actionBarDisabled.contains(player.method_5667())) return;
        // combo may be null here, because onServerTick passes players who have no chain.
        ComboMessages.sendActionBar(CONFIG, player, combo);
    }

}
