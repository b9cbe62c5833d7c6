/*
 * Plays part of a round and then stops the server, checking that stop saves the player's stats,
 * clears the sandstone and pressure plate the player placed, and hands back the inventory the
 * player had before joining the game.
 */
package me.syberex.knockioffa;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StopTest extends PluginHarness {

    @Test
    void stopSavesStatsClearsBlocksAndPlatesAndGivesInventoriesBack() throws Exception {
        start();
        setupArena();
        run("join Sam");
        ((Player) player("Sam")).getInventory().setItem(4, new ItemStack(Material.APPLE));
        String out = run("Sam say /knc join", "tick 5", "Sam hold 1", "Sam place 5 61 5", "Sam hold 6", "Sam place 6 61 6",
                "Sam move 10 55 10", "tick 7", "block 5 61 5", "block 6 61 6");
        assertTrue(out.contains("[block 5 61 5] SANDSTONE\n[block 6 61 6] LIGHT_WEIGHTED_PRESSURE_PLATE"), out);
        out = run("stop", "block 5 61 5", "block 6 61 6", "Sam inv");
        assertTrue(out.contains("[block 5 61 5] AIR\n[block 6 61 6] AIR") && out.contains("[inv Sam] 4: APPLE x1") && !out.contains("STICK"), out);
        // The leave spot (10 70 10) is lifted by 0.2, the map spawn is not.
        assertEquals(70.2, player("Sam").getLocation().getY(), 1e-9);
        // One death and elo 995 are saved from the single fall to y 55.
        assertEquals("1 995", StatsTest.sql("SELECT deaths, elo FROM KBFFA_data WHERE uuid = ?", "Sam"));
    }
}
