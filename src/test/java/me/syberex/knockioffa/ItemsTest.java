/*
 * Checks on one shared server the feather in slot 7, which gives ten seconds of speed and then
 * recharges. It also checks the bow in slot 2, which cools down after a shot, cancels shots in the
 * meantime and returns its arrow. Both items must end equal to the game's stored kit items.
 */
package me.syberex.knockioffa;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemsTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        setupArena();
    }

    private static PlayerInventory inv(String name) {
        return ((Player) player(name)).getInventory();
    }

    @Test
    void featherGivesSpeedForTenSeconds() {
        joinGame("Ann");
        String out = run("Ann hold 7", "Ann use", "Ann use", "tick 21");
        // The second use falls in the cooldown, so only one Speed! message appears and the slot
        // shows 9.
        assertEquals(1, out.split("actionbar: Speed!").length - 1, out);
        assertEquals(9, inv("Ann").getItem(7).getAmount());
        // Ten seconds are 200 ticks. At 21 + 170 = 191 ticks the walk speed is still 0.40. Twenty
        // ticks later, at 211, it is back to the default 0.20.
        assertTrue(run("tick 170", "Ann where").contains("walk speed 0.40"));
        out = run("tick 20", "Ann where");
        assertTrue(out.contains("[to Ann] actionbar: Speed recharged!") && out.contains("walk speed 0.20"), out);
        assertEquals(plugin().getGame().speed, inv("Ann").getItem(7));
    }

    @Test
    void bowShotCoolsDownAndTheArrowComesBack() {
        joinGame("Bob");
        joinGame("Cy");
        String out = run("Cy move 10 85 10", "Bob shoot Cy", "entities");
        assertTrue(out.contains("[to Bob] actionbar: Bow recharging..."), out);
        assertFalse(out.contains("shot by Bob"), out);
        inv("Bob").addItem(new ItemStack(Material.ARROW));
        // An arrow added by hand does not let a second shot through during the cooldown.
        assertTrue(run("Bob shoot Cy").contains("Bob's shot was cancelled"));
        run("tick 21");
        // While cooling down, slot 2 shows 9 and no arrow is held. After the cooldown an arrow
        // sits in slot 9 again.
        assertEquals(9, inv("Bob").getItem(2).getAmount());
        assertFalse(inv("Bob").contains(Material.ARROW));
        assertTrue(run("tick 200").contains("[to Bob] actionbar: Bow recharged!"));
        assertEquals(Material.ARROW, inv("Bob").getItem(9).getType());
        assertEquals(plugin().getGame().bow, inv("Bob").getItem(2));
    }
}
