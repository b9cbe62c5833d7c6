/*
 * Covers the lobby: joining sends the player to the lobby with the lobby items in place of their
 * own inventory, and every way of leaving gives that inventory back at the leave spot. The Play
 * item gives the kit, except while a map change is frozen, and the settings menu leads to its
 * sub-menus. One server with a lobby and a second map is shared by all tests, so each test uses
 * its own player name.
 */
package me.syberex.knockioffa;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Two maps with the same spawn (10 70 10) and a lobby at (30 65 -5).
class LobbyTest extends PluginHarness {

    @BeforeAll
    static void startServer() throws Exception {
        start();
        setupArena();
        // Admin still holds the map tool from setupArena and still stands at (10 70 10), so the
        // clicks mark the second map's corners and createmap takes that same spot as its spawn.
        // The reload applies the new lobby.
        run("Admin rightclick 0 60 0", "Admin leftclick 20 80 20", "Admin say /knc createmap second", "Admin move 30 65 -5",
                "Admin say /knc setlobby", "Admin say /knc reload");
    }

    @Test
    void joinSendsToTheLobbyWithTheLobbyItems() {
        run("join Jo");
        Player jo = player("Jo");
        jo.getInventory().setItem(3, new ItemStack(Material.APPLE));
        // The second "/knc join" while already in the game is refused, not treated as a rejoin.
        String out = run("Jo say /knc join", "tick 5", "Jo inv", "Jo where", "Jo board", "Jo say /knc join");
        assertTrue(out.contains("[to Jo] [Knockio] Jo joined the game."), out);
        assertTrue(out.contains("[inv Jo] 0: IRON_SWORD x1 \"Play\"") && out.contains("[inv Jo] 4: COMPARATOR x1 \"Settings\"")
                && out.contains("[inv Jo] 8: RED_BED x1 \"Leave\""), out);
        // The apple placed in slot 3 is hidden while Jo is in the lobby.
        assertFalse(out.contains("APPLE"), out);
        // The lobby spot (30 65 -5) comes back centred on X and Z with 0.2 added to Y. The map
        // spawn checked later in this class has no such Y offset.
        assertTrue(out.contains("[where Jo] world 30.50 65.20 -4.50"), out);
        assertTrue(out.contains("[board Jo] Kills: 0"), out);
        assertTrue(out.contains("[to Jo] [Knockio] You are already in the game."), out);
    }

    @Test
    void everyWayOfLeavingGivesTheInventoryBackAtTheLeaveSpot() {
        run("join Lea");
        Player lea = player("Lea");
        lea.getInventory().setItem(3, new ItemStack(Material.APPLE));
        // Each round rejoins and holds slot 8 first, so the plain "use" leaves through the bed
        // item. Every way must end with Lea out of the game, or the next round's join would be
        // refused.
        for (String how : new String[]{"say /knc leave", "say /leave", "say /salir", "say /quit", "use"}) {
            String out = run("Lea say /knc join", "tick 5", "Lea hold 8", "Lea " + how, "Lea where", "Lea inv", "Lea board");
            assertTrue(out.contains("[to Lea] [Knockio] Lea left the game."), how + out);
            // The leave spot is the one setupArena set at (10 70 10), with the same centring and Y
            // offset as the lobby.
            assertTrue(out.contains("[where Lea] world 10.50 70.20 10.50"), how + out);
            assertTrue(out.contains("[inv Lea] 3: APPLE x1") && !out.contains("RED_BED"), how + out);
            assertTrue(out.contains("[board Lea] (no sidebar)"), how + out);
        }
        // After the loop Lea is out of the game, so one more leave gets the not-in-game reply.
        assertTrue(run("Lea say /knc leave").contains("[to Lea] [Knockio] You are not in the game."));
    }

    @Test
    void playItemGivesTheKitOnTheMapButNotWhileTheMapChangeFreezes() {
        // After forcemap, "tick 100" lands inside the frozen map change. Using the Play item there
        // only plays the cat sound and gives no kit, which is why no STICK appears.
        String out = run("Admin say /knc join", "join Fay", "Fay say /knc join", "tick 5", "Admin say /knc forcemap", "tick 100",
                "Fay hold 0", "Fay use", "Fay inv");
        assertTrue(out.contains("[to Fay] [Knockio] The map has changed!"), out);
        assertTrue(out.contains("[to Fay] sound: ENTITY_CAT_AMBIENT") && !out.contains("STICK"), out);
        // The title animation is over after 14 frames of 5 ticks.
        out = run("tick 80", "Fay use", "Fay inv", "Fay where");
        // These are the kit slots: stick, blocks, bow, plate, feather, pearl and the arrow in slot
        // 9.
        assertTrue(out.contains("[inv Fay] 0: STICK x1 \"Stick\" {KNOCKBACK=2}") && out.contains("[inv Fay] 1: SANDSTONE x64")
                && out.contains("[inv Fay] 2: BOW x1 \"Bow\" {ARROW_KNOCKBACK=2}") && out.contains("[inv Fay] 6: LIGHT_WEIGHTED_PRESSURE_PLATE x1")
                && out.contains("[inv Fay] 7: FEATHER x1") && out.contains("[inv Fay] 8: ENDER_PEARL x1")
                && out.contains("[inv Fay] 9: ARROW x1"), out);
        // On the map the spawn Y stays at 70.00, unlike the 0.2 offset on lobby and leave.
        assertTrue(out.contains("[where Fay] world 10.50 70.00 10.50"), out);
    }

    @Test
    void settingsMenuOpensTheSubMenusAndItsChangeMapItemRunsSkipmap() {
        String out = run("join Sam", "Sam say /knc join", "tick 5", "Sam hold 4", "Sam use", "Sam open");
        assertTrue(out.contains("[open Sam] \"Settings\""), out);
        // The array holds pairs of a clicked slot and the title of the menu it should open, so the
        // loop steps by 2 and reopens settings before each click.
        String[] menus = {"13", "Inventory editor", "15", "Blocks", "29", "Trails", "31", "Kill effects", "33", "Kill sounds"};
        for (int i = 0; i < menus.length; i += 2) {
            out = run("Sam say /knc settings", "Sam click " + menus[i], "Sam open");
            assertTrue(out.contains("[open Sam] \"" + menus[i + 1] + "\""), out);
        }
        // Sam lacks knc.skipmap (the stand-in grants non-ops nothing), so skipmap answers with its refusal.
        out = run("Sam say /knc settings", "Sam click 11", "Sam open");
        // The refused skip from slot 11 also leaves no menu open.
        assertTrue(out.contains("[to Sam] [Knockio] You cannot skip the map.") && out.contains("[open Sam] no menu open"), out);
    }
}
