package io.evrevia.cobblecombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.evrevia.cobblecombo.config.CobbleComboConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One test for each thing the mod does, run as the example server joins it: started once through
 * fabric.mod.json, then driven by console lines. Each test has its own player, placed far from
 * the others, and sets the config it needs.
 */
class CobbleComboTest {
    private static final Path CONFIG = Path.of("config", "cobblecombo.json");
    private static final Path DATA = Path.of("world", "cobblecombo", "cobblecombo_data.json");

    private static ExampleServer host;
    private static String startOutput;
    private static String startConfig;

    private interface Action {
        void run() throws Exception;
    }

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(DATA);
        startOutput = output(() -> host = ExampleServer.start());
        startConfig = Files.readString(CONFIG);
    }

    private static String output(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static String console(String... lines) throws Exception {
        return output(() -> {
            for (String line : lines) {
                host.run(line);
            }
        });
    }

    private static String configure(String json) throws Exception {
        Files.writeString(CONFIG, json);
        return console("/cobblecombo reload");
    }

    @Test
    void startWritesDefaultConfigAndRegistersHandlers() throws Exception {
        assertTrue(startOutput.contains("Cobble Combo initialized."));
        JsonObject written = JsonParser.parseString(startConfig).getAsJsonObject();
        assertEquals(8192, written.get("baseShinyOdds").getAsInt());
        assertEquals(4, written.getAsJsonArray("catchRateTiers").size());
        assertTrue(console("/cobblecombo reload").contains("Configuration reloaded."));
    }

    @Test
    void handEditedConfigIsNormalizedAndRewritten() throws Exception {
        Files.writeString(CONFIG, "{\"speciesExceptions\": [\"PikaChu\", null, \"pikachu\"],"
                + " \"perfectIvTiers\": null, \"stepSize\": 5}");
        CobbleComboConfig config = CobbleComboConfig.load();
        assertEquals(Set.of("pikachu"), config.speciesExceptions);
        assertEquals(5, config.perfectIvTiers.size());
        assertEquals(5, config.stepSize);
        assertEquals(8192, config.baseShinyOdds);
        assertTrue(Files.readString(CONFIG).contains("\"baseShinyOdds\": 8192"));

        Files.writeString(CONFIG, "");
        assertEquals(10, CobbleComboConfig.load().stepSize);

        Files.writeString(CONFIG, "{\"stepSize\": 5,");
        assertEquals(10, CobbleComboConfig.load().stepSize);
        assertEquals("{\"stepSize\": 5,", Files.readString(CONFIG));
    }

    @Test
    void reloadAppliesNewValuesAndNeedsOperator() throws Exception {
        console("join Brock 1000 64 0");
        String reloaded = configure("{\"prefix\": \"[CC] \"}") + console("capture Brock onix");
        assertTrue(reloaded.contains("[feedback to Server] [CC] Configuration reloaded."));
        assertTrue(reloaded.contains("[chat to Brock] [CC] "));
        configure("{}");
        assertTrue(console("as Brock /cobblecombo reload").contains("Error: Unknown or incomplete command"));
    }

    @Test
    void playersTurnTheirOwnMessagesOffAndOn() throws Exception {
        configure("{}");
        console("join Misty 2000 64 0");
        assertTrue(console("as Misty /cobblecombo chat").contains("Chat messages disabled."));
        assertTrue(console("as Misty /cobblecombo actionbar").contains("Action bar messages disabled."));
        assertFalse(console("capture Misty psyduck", "tick 20").contains("to Misty]"));

        assertTrue(console("as Misty /cobblecombo chat").contains("Chat messages enabled."));
        assertTrue(console("as Misty /cobblecombo actionbar").contains("Action bar messages enabled."));
        String enabled = console("capture Misty psyduck");
        assertTrue(enabled.contains("[chat to Misty]") && enabled.contains("[action bar to Misty]"));

        assertTrue(console("/cobblecombo chat").contains("[error to Server]"));
        configure("{\"showChatMessages\": false}");
        assertFalse(console("capture Misty psyduck").contains("[chat to Misty]"));
    }

    @Test
    void capturesStartExtendAndInterruptChains() throws Exception {
        configure("{\"stepSize\": 2, \"speciesExceptions\": [\"Magikarp\"]}");
        console("join Gary 3000 64 0");
        String chain = console("capture Gary pidgey", "capture Gary pidgey", "capture Gary rattata");
        assertTrue(chain.contains("Started a catch combo of 1 for Pidgey!"));
        assertTrue(chain.contains("Catch combo of Pidgey at 2!"));
        assertTrue(chain.contains("Your shiny odds for Pidgey improved: 1/4096"));
        assertTrue(chain.contains("Your chain of Pidgey has been interrupted!"));
        assertTrue(chain.contains("Beginning new chain of Rattata with 1!"));

        String excepted = console("capture Gary magikarp", "capture Gary magikarp");
        assertTrue(excepted.contains("Catch combo of Magikarp at 2!"));
        assertFalse(excepted.contains("improved"));
    }

    @Test
    void disabledModLeavesEveryEventAlone() throws Exception {
        configure("{\"enabled\": false, \"enableSpawnBias\": true, \"baseShinyOdds\": 1, \"minShinyOdds\": 1,"
                + " \"catchRateTiers\": [{\"combo\": 0, \"value\": 3.0}]}");
        console("join Giovanni 3500 64 0");
        String out = console("capture Giovanni persian", "throw Giovanni persian 10", "spawn meowth 3500 64 0");
        assertFalse(out.contains("[chat to Giovanni]"));
        assertTrue(out.contains("Catch rate: 10.0"));
        assertTrue(out.contains("Spawned meowth, shiny: false"));
    }

    @Test
    void nextTickSetsPerfectIvs() throws Exception {
        configure("{\"perfectIvTiers\": [{\"combo\": 1, \"value\": 2}]}");
        console("join Dawn 4000 64 0");
        assertTrue(console("capture Dawn piplup", "party Dawn").contains("IVs {}"));
        String ticked = console("tick 1", "party Dawn");
        assertTrue(ticked.contains("IVs set to 31 for piplup"));
        assertEquals(2, ticked.split("=31").length - 1);
    }

    @Test
    void nextTickMayGiveHiddenAbility() throws Exception {
        configure("{\"hiddenAbilityTiers\": [{\"combo\": 1, \"value\": 1.0}]}");
        console("join Lucas 4500 64 0");
        assertTrue(console("capture Lucas riolu", "party Lucas").contains("ability riolu-ability "));
        assertTrue(console("tick 1", "party Lucas").contains("ability riolu-hidden-ability "));
    }

    @Test
    void hatchedEggsCountOnlyWhenEnabled() throws Exception {
        configure("{}");
        console("join Elm 5000 64 0");
        assertFalse(console("hatch Elm togepi").contains("[chat to Elm]"));
        configure("{\"countHatchedEggs\": true}");
        assertTrue(console("hatch Elm togepi").contains("Started a catch combo of 1 for Togepi!"));
        assertTrue(console("hatch Elm togepi").contains("Catch combo of Togepi at 2!"));
    }

    @Test
    void chainRaisesCatchRateOfItsSpecies() throws Exception {
        configure("{\"catchRateTiers\": [{\"combo\": 2, \"value\": 2.0}]}");
        console("join Ash 5500 64 0", "capture Ash bulbasaur");
        assertTrue(console("throw Ash bulbasaur 10").contains("Catch rate: 10.0"));
        console("capture Ash bulbasaur");
        assertTrue(console("throw Ash bulbasaur 10").contains("Catch rate: 20.0"));
        assertTrue(console("throw Ash squirtle 10").contains("Catch rate: 10.0"));
    }

    @Test
    void spawnsNearPlayerBecomeChainSpecies() throws Exception {
        configure("{\"enableSpawnBias\": true, \"spawnBiasTiers\": [{\"combo\": 1, \"value\": 1.0}],"
                + " \"speciesExceptions\": [\"dratini\"]}");
        console("join Cynthia 6000 64 0", "capture Cynthia gible");
        assertTrue(console("spawn zubat 6010 64 0").contains("Spawned gible"));
        assertTrue(console("spawn zubat 6100 64 0").contains("Spawned zubat"));
        console("capture Cynthia dratini");
        assertTrue(console("spawn zubat 6010 64 0").contains("Spawned zubat"));
    }

    @Test
    void chainSpeciesSpawnsRollAtComboOdds() throws Exception {
        configure("{\"baseShinyOdds\": 1, \"minShinyOdds\": 1, \"speciesExceptions\": [\"abra\"]}");
        console("join Sabrina 6500 64 0", "capture Sabrina kadabra");
        assertTrue(console("spawn kadabra 6500 64 5").contains("Spawned kadabra, shiny: true"));
        assertTrue(console("spawn drowzee 6500 64 5").contains("shiny: false"));
        console("capture Sabrina abra");
        assertTrue(console("spawn abra 6500 64 5").contains("shiny: false"));
    }

    @Test
    void actionBarShowsComboEveryTwentyTicks() throws Exception {
        configure("{}");
        console("join Red 7000 64 0");
        assertTrue(console("tick 20").contains("[action bar to Red] [Cobble Combo] No active combo."));
        assertTrue(console("capture Red charmander").contains("Combo: Charmander x1 | Shiny: 1/8192"));
        assertTrue(console("tick 20").contains("Combo: Charmander x1 | Shiny: 1/8192"));
        configure("{\"showActionBar\": false}");
        assertFalse(console("tick 20", "capture Red charmander").contains("[action bar to Red]"));
    }

    @Test
    void combosAndTogglesSurviveRestartAndCorruptFileIsSkipped() throws Exception {
        configure("{}");
        console("join Ethan 8000 64 0", "capture Ethan cyndaquil", "as Ethan /cobblecombo actionbar");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
        String saved = Files.readString(DATA);
        Files.writeString(DATA, saved.replaceAll("(\"species\": \"cyndaquil\",\\s+\"count\": )1", "$17"));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        String restored = console("capture Ethan cyndaquil");
        assertTrue(restored.contains("Catch combo of Cyndaquil at 8!"));
        assertFalse(restored.contains("[action bar to Ethan]"));

        Files.writeString(DATA, "{ not json");
        assertTrue(output(() -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server))
                .contains("Failed to load combo data"));
        assertTrue(console("capture Ethan cyndaquil").contains("Started a catch combo of 1 for Cyndaquil!"));
    }
}
