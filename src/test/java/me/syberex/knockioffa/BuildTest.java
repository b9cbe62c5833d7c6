package me.syberex.knockioffa;

import me.syberex.knockioffa.managers.CooldownManager;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts one server for all three tests with BlockFrameDelay 1. Each test gets its own player and
 * its own coordinates, so the tests share the arena without touching each other's blocks. Slot 1
 * holds the building blocks and slot 6 the jump plates.
 */
class BuildTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start("Settings", "{BlockFrameDelay: 1}");
        setupArena();
    }

    private static PlayerInventory inv(String name) {
        return ((Player) player(name)).getInventory();
    }

    @Test
    void placedBlocksRefillButNotAboveTheMap() {
        joinGame("Ann");
        // Draining the stack to 5 makes the refill visible: after placing, the slot is back at 64.
        inv("Ann").getItem(1).setAmount(5);
        // The block at y 70 stays, while the one at y 80 is refused as too high.
        String out = run("Ann hold 1", "Ann place 3 70 3", "Ann place 3 80 3", "block 3 70 3", "block 3 80 3");
        assertTrue(out.contains("[to Ann] [Knockio] You are too high, you cannot place blocks here!"), out);
        assertTrue(out.contains("[block 3 70 3] SANDSTONE\n[block 3 80 3] AIR"), out);
        assertEquals(64, inv("Ann").getItem(1).getAmount());
    }

    @Test
    void placedBlocksStepThroughTheirFramesThenVanish() throws Exception {
        joinGame("Bea");
        run("Bea hold 1", "Bea place 4 70 4", "tick 5");
        // Each pass reads the current frame, then waits 1.1 s of real time and 5 ticks before the
        // next. The last frame, AIR, means the block is gone, and it must also have left the
        // game's block list.
        for (String frame : new String[]{"SANDSTONE", "CUT_SANDSTONE", "RED_SANDSTONE", "AIR"}) {
            assertTrue(run("block 4 70 4").endsWith("] " + frame + "\n"), frame);
            Thread.sleep(1100);
            run("tick 5");
        }
        assertTrue(plugin().getGame().getBlocks().stream().noneMatch(b -> b.getLoc().getBlockX() == 4));
    }

    @Test
    void plateCoolsDownAndPlatesAndSlimeLaunch() {
        joinGame("Cal");
        // The second plate is placed during the cooldown, so it is removed at once. The slot then
        // holds 9 items carrying DURABILITY.
        String out = run("Cal hold 6", "Cal place 5 70 5", "Cal place 5 70 6", "block 5 70 6", "tick 21");
        assertTrue(out.contains("[to Cal] actionbar: Jump plate recharging..."), out);
        assertTrue(out.contains("[block 5 70 6] AIR"), out);
        ItemStack plate = inv("Cal").getItem(6);
        assertEquals(9, plate.getAmount());
        assertTrue(plate.containsEnchantment(Enchantment.DURABILITY));
        // After 200 more ticks the cooldown ends and the first plate is gone from the ground. The
        // slot is back to one plate and no cooldown entry remains.
        out = run("tick 200", "block 5 70 5");
        assertTrue(out.contains("[to Cal] actionbar: Jump plate recharged!"), out);
        assertTrue(out.contains("[block 5 70 5] AIR"), out);
        assertEquals(1, inv("Cal").getItem(6).getAmount());
        assertTrue(CooldownManager.getInstance().allPlates().isEmpty(), "kept: " + CooldownManager.getInstance().allPlates());
        // Stepping on a plate plays the launch sound, breaks the plate and shows 1.3 in the where
        // reading. A slime block underfoot shows 1.2.
        out = run("setblock 6 70 6 LIGHT_WEIGHTED_PRESSURE_PLATE", "Cal move 6.5 70 6.5", "block 6 70 6", "Cal where");
        assertTrue(out.contains("[to Cal] sound: ENTITY_FIREWORK_ROCKET_LAUNCH\n[block 6 70 6] AIR"), out);
        assertTrue(out.contains(",1.3,"), out);
        out = run("setblock 8 69 8 SLIME_BLOCK", "Cal move 8.5 70 8.5", "Cal where");
        assertTrue(out.contains(",1.2,"), out);
    }
}
