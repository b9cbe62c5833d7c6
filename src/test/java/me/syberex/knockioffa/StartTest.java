package me.syberex.knockioffa;

import java.io.File;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends PluginHarness {

    @Test
    void startWritesTheFilesAndRefusesPlayersUntilConfigured() throws Exception {
        String log = start("Settings", "{AutoJoin: false}");
        File data = new File(dir, "plugins/KnockioFFA");
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "lang.yml").isFile());
        assertTrue(new File(data, "data.db").isFile());
        assertTrue(log.contains("Leave location was not found"), log);
        // Keys missing from the existing file were merged in from the jar's copy.
        assertTrue(plugin().getConfig().contains("Game.MapTimer"));
        assertFalse(plugin().getConfig().getBoolean("Settings.AutoJoin"));
        assertTrue(run("join Alice", "Alice say /knc join").contains("[to Alice] [Knockio] ERROR: The game is not configured!"));
    }
}
