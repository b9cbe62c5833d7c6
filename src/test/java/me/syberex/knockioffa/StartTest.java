/*
 * Starts the server once for the class with a config holding two overridden values, then checks
 * what start-up writes to the plug-in's data folder, how its defaults are merged, that an
 * unconfigured game turns players away, and how the map commands list, create and delete maps.
 * Both tests share the one running server and the log it produced while starting.
 */
package me.syberex.knockioffa;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends PluginHarness {

    static String log;

    @BeforeAll
    static void startServer() throws Exception {
        // The arguments pair a top-level config key with YAML for it; only BlockFrameDelay and
        // MapTimer are given, so every other key under those sections must come from the defaults.
        log = start("Settings", "{AutoJoin: false, BlockFrameDelay: 9}", "Game", "{MapTimer: 7}");
    }

    @Test
    void startWritesTheFilesMergesDefaultsAndRefusesPlayersUntilConfigured() throws Exception {
        File data = new File(dir, "plugins/KnockioFFA");
        assertTrue(new File(data, "lang.yml").isFile());
        assertTrue(new File(data, "data.db").isFile());
        assertTrue(log.contains("Leave location was not found"), log);
        // Values in the data folder stay, missing default keys (top-level and nested) are added and saved.
        assertEquals(9, plugin().getConfig().getInt("Settings.BlockFrameDelay"));
        assertEquals(7, plugin().getConfig().getInt("Game.MapTimer"));
        assertTrue(plugin().getConfig().getBoolean("Settings.Elo.Enabled"));
        assertEquals(6, plugin().getConfig().getStringList("Game.Events").size());
        String file = new String(Files.readAllBytes(new File(data, "config.yml").toPath()));
        // Return: Lobby is not among the given values, so finding it beside BlockFrameDelay: 9
        // shows the file on disk holds both kept and merged keys.
        assertTrue(file.contains("BlockFrameDelay: 9") && file.contains("Return: Lobby"), file);
        // No arena is set up in this class, so even a player who has joined the server is refused
        // by /knc join.
        assertTrue(run("join Alice", "Alice say /knc join").contains("[to Alice] [Knockio] ERROR: The game is not configured!"));
    }

    @Test
    void deleteMapAndMaps() {
        // In order: list with no maps, take the map tool, mark two corners by right and left
        // clicking, create solo, list again, then deletemap with no name, with an unknown name and
        // with solo.
        String out = run("join Del", "op Del", "Del say /knc maps", "Del say /knc maptool", "Del hold 0", "Del rightclick 0 60 0",
                "Del leftclick 5 70 5", "Del say /knc createmap solo", "Del say /knc maps", "Del say /knc deletemap",
                "Del say /knc deletemap nope", "Del say /knc deletemap solo");
        assertTrue(out.contains("[to Del] [Knockio] No maps created!"), out);
        assertTrue(out.contains("[to Del] [Knockio] Map List: solo"), out);
        assertTrue(out.contains("/knc deletemap <name>"), out);
        assertTrue(out.contains("[to Del] [Knockio] ERROR: Not map found with this name."), out);
        assertTrue(out.contains("[to Del] [Knockio] Map: solo Deleted successfully!"), out);
        assertFalse(plugin().getGame().getMapManager().getMaps().containsKey("solo"));
        // With the last map gone there are no maps again.
        out = run("Del say /knc maps");
        assertTrue(out.contains("[to Del] [Knockio] No maps created!"), out);
    }
}
