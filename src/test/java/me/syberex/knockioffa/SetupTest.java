/*
 * Checks the admin setup commands on one shared server: the map tool, createmap, setlobby and
 * setleave with reload, NPC placement, the /knc help and its permissions, and the round trip of
 * maps, locations and cuboids through their stored strings. Each test brings its own players, so
 * one test's corner picks or NPCs don't reach another.
 */
package me.syberex.knockioffa;

import java.util.Collections;

import me.syberex.knockioffa.game.GameMap;
import me.syberex.knockioffa.listeners.SetupListener;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.util.Cuboid;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SetupTest extends PluginHarness {

    @BeforeAll
    static void startServer() throws Exception {
        start();
        setupArena();
    }

    @Test
    void mapToolMarksCornersForAdminsOnly() {
        run("join Mo", "op Mo", "join Nat");
        Player mo = player("Mo"), nat = player("Nat");
        mo.getInventory().setItem(1, new ItemStack(Material.APPLE));
        // Nat is not an op but holds a copy of the wand, so only the op check can stop Nat's
        // clicks.
        nat.getInventory().setItem(0, SetupListener.WAND_TOOL.clone());
        // Mo's click while holding the apple and Nat's clicks with the wand are both ignored,
        // which is why no "X: 5 Y: 5" appears.
        String out = run("Mo say /knc maptool", "Mo inv", "Mo hold 0", "Mo rightclick 1 61 2", "Mo leftclick -3 75 4",
                "Mo hold 1", "Mo rightclick 5 5 5", "Nat hold 0", "Nat rightclick 5 5 5", "Nat leftclick 5 5 5");
        assertTrue(out.contains("[inv Mo] 0: BLAZE_ROD x1 \"Map Tool\""), out);
        assertTrue(out.contains("[to Mo] [Knockio] Position 1 in (X: 1 Y: 61 Z: 2)."), out);
        assertTrue(out.contains("[to Mo] [Knockio] Position 2 in (X: -3 Y: 75 Z: 4)."), out);
        assertFalse(out.contains("X: 5 Y: 5"), out);
    }

    @Test
    void createMap() {
        // createmap is tried in turn with no name, with the taken name, with no corners and with
        // one corner, before it succeeds.
        String out = run("join Cam", "op Cam", "Cam say /knc maptool", "Cam hold 0", "Cam move -7.3 66 3.6",
                "Cam say /knc createmap", "Cam say /knc createmap arena", "Cam say /knc createmap cave", "Cam rightclick -10 60 0",
                "Cam say /knc createmap cave", "Cam leftclick 0 90 10", "Cam say /knc createmap cave");
        assertTrue(out.contains("[to Cam] [Knockio]  /knc createmap <name>"), out);
        assertTrue(out.contains("[to Cam] [Knockio] ERROR: There is already map with the same name!"), out);
        assertTrue(out.contains("[to Cam] [Knockio] ERROR: Select the first position with the map tool!"), out);
        assertTrue(out.contains("[to Cam] [Knockio] ERROR: Select the second position with the map tool!"), out);
        assertTrue(out.contains("[to Cam] [Knockio] Map: cave Created successfully!"), out);
        JSONObject map = new JSONObject(plugin().getConfig().getString("GameMaps.cave"));
        // The spawn is stored with each coordinate floored, so -7.3 becomes -8 and 3.6 becomes 3,
        // with yaw and pitch at 0.
        assertEquals("world;-8;66;3;0.0;0.0", map.getString("spawnLoc"));
        assertTrue(map.getJSONObject("pvpArea").similar(new JSONObject("{world:world,x1:-10,y1:60,z1:0,x2:0,y2:90,z2:10}")), map.toString());
        assertTrue(plugin().getGame().getMapManager().getMaps().containsKey("cave"));
    }

    @Test
    void setLobbySetLeaveAndReload() {
        String out = run("join Lu", "op Lu", "Lu move 30.7 65 -4.2", "Lu say /knc setlobby", "Lu move -3.7 70 2.2", "Lu say /knc setleave");
        assertTrue(out.contains("[to Lu] [Knockio] Lobby: Set sucessfully!") && out.contains("[to Lu] [Knockio] Leave: Set sucessfully!"), out);
        // 30.7 is floored to 30 and -4.2 to -5.
        assertEquals("world;30;65;-5;0.0;0.0", plugin().getConfig().getString("GameLobby"));
        assertEquals("world;-4;70;2;0.0;0.0", plugin().getConfig().getString("GameLeave"));
        // The reload sets the game up with the new spots, centred on their blocks.
        plugin().getConfig().set("Elo.Ranks.default.Tag", "&7[Newbie]");
        plugin().getConfig().set("BlockAnimations.gold", Collections.singletonList("DIRT"));
        out = run("Lu say /knc reload", "Lu say /knc join", "tick 5", "Lu board", "Lu where", "Lu say /knc leave", "Lu where");
        assertTrue(out.contains("[board Lu] Elo: 1000 [Newbie]"), out);
        assertNotNull(BlockManager.getInstance().getByName("gold"));
        assertTrue(out.contains("[to Lu] [Knockio] Game Reloaded sucessfully!"), out);
        // The stored lobby (30 65 -5) is used centred on X and Z with Y raised by 0.2; the leave
        // spot follows the same rule.
        assertTrue(out.contains("[where Lu] world 30.50 65.20 -4.50"), out);
        assertTrue(out.contains("[where Lu] world -3.50 70.20 2.50"), out);
    }

    @Test
    void npcsArePlacedListedClickedAndRemoved() {
        // setnpc without a name shows its usage, and placing the same name twice is refused.
        String out = run("join Nico", "op Nico", "Nico move 3.2 61 -7.8", "Nico say /knc setnpc", "Nico say /knc setnpc guide",
                "Nico say /knc setnpc guide", "Nico say /knc npcs", "npcs", "join Nia", "Nia npc 1", "Nia open");
        assertTrue(out.contains("[to Nico] [Knockio]  /knc setnpc <name>"), out);
        assertTrue(out.contains("[to Nico] [Knockio] NPC: guide Placed sucessfully!"), out);
        assertTrue(out.contains("[to Nico] [Knockio] This npc already exists."), out);
        assertTrue(out.contains("[to Nico] [Knockio] NPCs: guide"), out);
        // The NPC stands on the centre of Nico's block: 3.2 goes to 3.50 and -7.8 to -7.50.
        assertTrue(out.contains("[npcs] 1 at 3.50 61.00 -7.50"), out);
        // Clicking the NPC while not in the game opens nothing; after joining, it opens the
        // settings menu.
        assertTrue(out.contains("[open Nia] no menu open"), out);
        out = run("Nia say /knc join", "tick 5", "Nia npc 1", "Nia open");
        assertTrue(out.contains("[open Nia] \"Settings\""), out);
        // Removing twice gives success and then the not-exists reply, and the console list is
        // empty afterwards.
        out = run("Nico say /knc removenpc guide", "Nico say /knc removenpc guide", "npcs");
        assertTrue(out.contains("[to Nico] [Knockio] NPC: guide Removed sucessfully!"), out);
        assertTrue(out.contains("[to Nico] [Knockio] This npc not exists."), out);
        assertFalse(out.contains("[npcs]"), out);
    }

    @Test
    void knc() {
        String out = run("join Bob", "perm Bob knc.admin.forcemap", "Bob say /knc");
        // Bob holds only knc.admin.forcemap, so the help shows the player commands plus forcemap
        // but no other admin command.
        assertTrue(out.contains("[to Bob]  /knc join") && out.contains("[to Bob]  /knc skipmap") && out.contains("[to Bob]  /knc forcemap"), out);
        assertFalse(out.contains("createmap") || out.contains("reload"), out);
        // An unknown subcommand prints the same help. The substring drops the join output that
        // came before Bob's first line.
        assertEquals(out.substring(out.indexOf("[to Bob]")), run("Bob say /knc nosuch"));
        out = run("Bob say /knc reload");
        // Without its permission, reload prints only the refusal.
        assertEquals("[to Bob] [Knockio] You do not have permission.", out.trim());
    }

    @Test
    void locationsAndCuboidRoundTrip() {
        World world = Bukkit.getWorld("world");
        GameMap map = new GameMap("t");
        map.setSpawnLoc(new Location(world, -3.7, 64.9, 2.2, 90, -10));
        map.setPvpArea(new Cuboid(new Location(world, 5, 80, -5), new Location(world, -5, 60, 5)));
        // The map goes through serialize, JSON text and the JSON constructor, as it would when
        // saved to and read from the config.
        GameMap back = new GameMap(new JSONObject(map.serialize().toString()));
        Location spawn = back.getSpawnLoc();
        assertEquals("world -3.5 64.0 2.5 90.0 -10.0", spawn.getWorld().getName() + " " + spawn.getX() + " " + spawn.getY() + " "
                + spawn.getZ() + " " + spawn.getYaw() + " " + spawn.getPitch());
        Location plain = Utils.locFromString(Utils.locToString(new Location(world, -0.2, 70, 0, 45, 5), false));
        // With the flag false, yaw and pitch are not kept and come back as 0; X -0.2 is floored to
        // -1.0.
        assertEquals("-1.0 0.0 0.0", plain.getX() + " " + plain.getYaw() + " " + plain.getPitch());
        Cuboid area = back.getPvpArea();
        // The corners were given in mixed order, and the cuboid still reports Y 60 as lower and Y
        // 80 as upper.
        assertEquals(60, area.getLowerY());
        assertEquals(80, area.getUpperY());
        // Containment takes in the whole upper block, so 5.9 and 80.9 are inside. Anything past a
        // face, such as -5.1, 81, 59.9 or Z 6, is outside.
        assertTrue(area.contains(new Location(world, -5, 60, 5)) && area.contains(new Location(world, 5.9, 80.9, -4.1)));
        assertFalse(area.contains(new Location(world, -5.1, 70, 0)) || area.contains(new Location(world, 0, 81, 0))
                || area.contains(new Location(world, 0, 59.9, 0)) || area.contains(new Location(world, 0, 70, 6)));
    }
}
