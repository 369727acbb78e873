package io.evrevia.cobblecombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

import org.junit.jupiter.api.Test;

class CobbleComboTest {
    @Test
    void startWritesDefaultConfigAndRegistersHandlers() throws Exception {
        Path config = Path.of("config", "cobblecombo.json");
        Files.deleteIfExists(config);
        new CobbleCombo().onInitialize();

        JsonObject written = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        assertEquals(8192, written.get("baseShinyOdds").getAsInt());
        assertEquals(4, written.getAsJsonArray("catchRateTiers").size());

        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        assertEquals(1, dispatcher.execute("cobblecombo reload", new class_2168("Server", 4, null)));
    }
}
