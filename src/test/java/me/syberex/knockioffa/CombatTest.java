/*
 * Checks on one shared server that a hit between game players plays a redstone block step effect
 * without lowering health, and that a hit from y 81 is cancelled with a message. Game players take
 * no fall damage, keep full food, pick nothing up, break no blocks and keep their stick when
 * dropping. The world refuses rain but not clear weather.
 */
package me.syberex.knockioffa;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CombatTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        setupArena();
    }

    @Test
    void hitsKnockBackWithoutDamageButNotFromAboveTheMap() {
        joinGame("Ann");
        joinGame("Bob");
        String out = run("Ann hit Bob", "Ann move 10 81 10", "Ann hit Bob");
        // The effect is at Bob's spawn spot, and his health stays at the full 20.
        assertTrue(out.contains("[world] effect STEP_SOUND at 10.50 70.00 10.50 (REDSTONE_BLOCK)\n[world] Ann hit Bob: health 20.0"), out);
        assertTrue(out.contains("[to Ann] [Knockio] You are too high, you cannot hit players here!\n[world] Ann hit Bob: cancelled"), out);
    }

    @Test
    void noFallDamageDropsPickupsBreakingOrRain() {
        joinGame("Cid");
        Player cid = player("Cid");
        // These events are built by hand and fired straight through the plugin manager, so each
        // result is whatever the plug-in's listeners leave in them.
        EntityDamageEvent fall = new EntityDamageEvent(cid, EntityDamageEvent.DamageCause.FALL, 4);
        PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(cid, cid.getWorld().dropItem(cid.getLocation(), new ItemStack(Material.STICK)), 0);
        FoodLevelChangeEvent food = new FoodLevelChangeEvent(cid, 15);
        WeatherChangeEvent rain = new WeatherChangeEvent(cid.getWorld(), true), clear = new WeatherChangeEvent(cid.getWorld(), false);
        for (org.bukkit.event.Event event : new org.bukkit.event.Event[]{fall, food, pickup, rain, clear}) server.getPluginManager().callEvent(event);
        assertTrue(fall.isCancelled());
        // The food change is not cancelled but reset to 20, so the test reads the level rather
        // than the cancelled flag.
        assertEquals(20, food.getFoodLevel());
        assertTrue(pickup.isCancelled());
        assertTrue(rain.isCancelled());
        assertFalse(clear.isCancelled());
        String out = run("setblock 3 70 3 STONE", "Cid break 3 70 3", "block 3 70 3", "Cid drop");
        assertTrue(out.contains("[block 3 70 3] STONE"), out);
        assertEquals(Material.STICK, cid.getInventory().getItem(0).getType());
    }
}
