package io.evrevia.cobblecombo;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokeball.catching.calculators.CaptureCalculator;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.evrevia.cobblecombo.mixin.MixinCaptureCalculator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The example server: does the host's part around the mod (Fabric starts it, Minecraft runs the
 * server, Cobblemon fires its events) on lines typed into its console. Run it in a server folder:
 * config/ and world/ are written there.
 */
public class ExampleServer {
    /**
     * CaptureCalculator as the Mixin runtime would leave it, with the mod's handler woven in.
     */
    private interface WovenCaptureCalculator extends CaptureCalculator, MixinCaptureCalculator {
    }

    private static final WovenCaptureCalculator CALCULATOR = new WovenCaptureCalculator() {
    };

    final MinecraftServer server = new MinecraftServer();
    private final class_3218 world = new class_3218(server);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new HashMap<>();
    private final Map<String, List<Pokemon>> parties = new HashMap<>();

    public static void main(String[] args) throws Exception {
        ExampleServer host = start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            host.run(line);
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
    }

    /**
     * Like Fabric: starts the {@code main} entrypoint that fabric.mod.json names, then the server.
     */
    static ExampleServer start() throws Exception {
        String main;
        try (Reader reader = new InputStreamReader(ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            main = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        }
        ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();

        ExampleServer host = new ExampleServer();
        CommandRegistrationCallback.EVENT.invoker().register(host.dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        return host;
    }

    void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> {
                    // Offline mode: the UUID comes from the name, so it is the same after a restart.
                    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
                    class_3222 player = new class_3222(world, w[1], uuid);
                    player.method_5814(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    server.method_3760().method_14571().remove(players.put(w[1], player));
                    server.method_3760().method_14571().add(player);
                }
                case "capture" -> {
                    Pokemon mon = pokemon(w[2]);
                    parties.computeIfAbsent(w[1], name -> new ArrayList<>()).add(mon);
                    CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(mon, player(w[1])));
                }
                case "hatch" -> CobblemonEvents.HATCH_EGG_POST.emit(new HatchEggEvent.Post(player(w[1]), pokemon(w[2])));
                case "spawn" -> {
                    PokemonEntity entity = new PokemonEntity(world, pokemon(w[1]));
                    entity.method_5814(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    CobblemonEvents.POKEMON_ENTITY_SPAWN.emit(new SpawnEvent<>(entity));
                    Pokemon mon = entity.getPokemon();
                    System.out.println("Spawned " + mon.getSpecies().getName() + ", shiny: " + mon.getShiny());
                }
                case "throw" -> {
                    class_3222 player = player(w[1]);
                    PokemonEntity target = new PokemonEntity(world, pokemon(w[2]));
                    EmptyPokeBallEntity ball = new EmptyPokeBallEntity(world);
                    float rate = Float.parseFloat(w[3]);
                    // As woven code would: the handler runs at the return of getCatchRate.
                    CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("getCatchRate", true,
                            CALCULATOR.getCatchRate(player, ball, target, rate));
                    CALCULATOR.injectComboBonus(player, ball, target, rate, cir);
                    System.out.println("Catch rate: " + cir.getReturnValue());
                }
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(w[1]); i++) {
                        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                    }
                }
                case "party" -> {
                    for (Pokemon mon : parties.getOrDefault(w[1], List.of())) {
                        System.out.println(mon.getSpecies().getName() + " IVs " + mon.getIvs()
                                + " ability " + mon.getAbility().getName() + " shiny " + mon.getShiny());
                    }
                }
                case "as" -> dispatcher.execute(line.substring(line.indexOf('/') + 1), new class_2168(w[1], 0, player(w[1])));
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("Unknown line: " + line);
                    }
                    dispatcher.execute(line.substring(1), new class_2168("Server", 4, null));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    private class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    /**
     * A new Pokemon of the species, registered on first use with one regular and one hidden ability.
     */
    private static Pokemon pokemon(String name) {
        Species species = PokemonSpecies.getByName(name.toLowerCase());
        if (species == null) {
            species = new Species(name, new AbilityPool(List.of(
                    new CommonAbility(new AbilityTemplate(name.toLowerCase() + "-ability")),
                    new HiddenAbility(new AbilityTemplate(name.toLowerCase() + "-hidden-ability")))));
            PokemonSpecies.register(species);
        }
        Pokemon mon = new Pokemon();
        mon.setSpecies(species);
        PotentialAbility regular = species.getAbilities().iterator().next();
        mon.setAbility$common(regular.getTemplate().create(false, regular.getPriority()));
        return mon;
    }
}
