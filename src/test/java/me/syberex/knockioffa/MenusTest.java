/*
 * Drives the settings sub-menus (inventory editor, blocks, trails, kill effects and kill sounds)
 * through clicks, and checks what each choice does to the kit and the cache. A lobby is set, so
 * joinGame here leaves a player in the lobby, and play() also uses the Play item to reach the map
 * with the kit. All tests share one server, so each uses its own players. The helpers read
 * inventory slots and caches by player name.
 */
package me.syberex.knockioffa;

import java.lang.ref.WeakReference;

import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.menus.BlocksMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenusTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        // The block list is default, wool and 21 more entries (b3 to b23), which gives enough
        // entries for the blocks menu to need a second page.
        StringBuilder many = new StringBuilder("{default: [SANDSTONE, CUT_SANDSTONE, RED_SANDSTONE], wool: [WHITE_WOOL]");
        for (int i = 3; i <= 23; i++) many.append(", b").append(i).append(": [DIRT]");
        start("BlockAnimations", many.append('}'));
        setupArena();
        run("Admin move 0 100 0", "Admin say /knc setlobby", "Admin say /knc reload");
    }

    private static void play(String... names) {
        // Slot 0 of the lobby items is the Play item, so using it puts the player on the map with
        // the kit.
        for (String name : names) run("join " + name, name + " say /knc join", "tick 5", name + " hold 0", name + " use");
    }

    private static PlayerInventory inv(String name) {
        return ((Player) player(name)).getInventory();
    }

    private static Material slot(String name, int slot) {
        // Returns null for an empty slot, so tests can assert an empty slot directly.
        return inv(name).getItem(slot) == null ? null : inv(name).getItem(slot).getType();
    }

    private static Cache cache(String name) {
        return plugin().getDB().getCache(player(name));
    }

    @Test
    void editorLayoutIsUsedByTheNextKit() {
        joinGame("Ann");
        // The stick is taken from slot 0, refused by the editor's empty slot 0 and put in slot 4.
        String out = run("Ann say /knc settings", "Ann click 13", "Ann click 45", "Ann click 0", "Ann click 49", "Ann click 11", "tick 1", "Ann use");
        assertTrue(out.contains("[to Ann] [Knockio] Layout saved."), out);
        assertEquals(Material.STICK, slot("Ann", 4));
        assertNull(slot("Ann", 0));
    }

    @Test
    void aClosedMenuIsLetGo() throws InterruptedException {
        joinGame("Ned");
        BlocksMenu menu = new BlocksMenu();
        menu.openInventory(player("Ned"));
        run("Ned close", "tick 1");
        WeakReference<BlocksMenu> ref = new WeakReference<>(menu);
        menu = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }

    @Test
    void layoutIsUsedByRefillsLoadAndDelete() {
        play("Cat", "Dan");
        // Pearl moved to slot 4.
        run("Cat say /knc settings", "Cat click 13", "Cat click 53", "Cat click 49", "Cat click 11");
        // With the pearl gone, the kill, the shot and the 220-tick wait make the kit refill, and
        // the pearl comes back in the saved slot 4, not slot 8.
        inv("Cat").remove(Material.ENDER_PEARL);
        run("Cat hit Dan", "Dan move 10 59 10", "tick 10", "Cat shoot Dan", "tick 220");
        assertEquals(Material.ENDER_PEARL, slot("Cat", 4));
        assertNull(slot("Cat", 8));
        // The editor opens on the default layout; Load lays the saved one, a second Load at once only meows.
        String out = run("Cat say /knc settings", "Cat click 13", "Cat click 13", "Cat click 13");
        // Splitting on the text and subtracting 1 counts how often it appears, so exactly one load
        // happened.
        assertEquals(1, out.split("Layout loaded").length - 1, out);
        assertTrue(out.contains("[to Cat] sound: ENTITY_CAT_AMBIENT"), out);
        assertEquals(Material.ENDER_PEARL, slot("Cat", 4));
        // After delete, the fall respawns Cat with the default layout, which puts the pearl back
        // in slot 8.
        out = run("Cat click 15", "Cat move 10 59 10", "tick 10");
        assertTrue(out.contains("[to Cat] [Knockio] Layout deleted."), out);
        assertEquals(Material.ENDER_PEARL, slot("Cat", 8));
        assertNull(slot("Cat", 4));
    }

    @Test
    void blocksMenuChoosesTheKitBlock() {
        play("Eve");
        // The first click on the wool slot is refused. After the permission is granted, the same
        // click selects it.
        String out = run("Eve say /knc settings", "Eve click 15", "Eve click 11", "perm Eve knc.block.wool", "Eve click 11");
        assertTrue(out.contains("[to Eve] You do not own this block."), out);
        assertTrue(out.contains("[to Eve] Block selected."), out);
        assertEquals("wool", cache("Eve").getBlock());
        assertEquals(Material.WHITE_WOOL, slot("Eve", 1));
        // The chosen block fills slot 1 with a full stack of 64.
        assertEquals(64, inv("Eve").getItem(1).getAmount());
        // The default entries, shown unlocked, are taken back without a permission.
        run("Eve click 10", "perm Eve knc.trail.Note", "perm Eve knc.killeffect.TNT", "Eve click 48", "Eve click 29",
                "Eve click 11", "Eve click 10", "Eve click 48", "Eve click 31", "Eve click 11", "Eve click 10");
        assertEquals(Material.SANDSTONE, slot("Eve", 1));
        assertEquals("Default", cache("Eve").getTrail());
        assertEquals("Default", cache("Eve").getKillEffect());
    }

    @Test
    void blockChosenInTheLobbyKeepsTheLobbyItems() {
        joinGame("Fay");
        run("perm Fay knc.block.wool", "Fay say /knc settings", "Fay click 15", "Fay click 11", "Fay close", "tick 1");
        assertEquals(Material.IRON_SWORD, slot("Fay", 0));
        run("Fay hold 0", "Fay use");
        assertEquals(Material.WHITE_WOOL, slot("Fay", 1));
    }

    @Test
    void blocksMenuPages() {
        joinGame("Fin");
        // The wildcard permission unlocks every block, and the last slot holds the next-page item
        // because 23 entries don't fit on one page.
        run("perm Fin knc.block.*", "Fin say /knc settings", "Fin click 15");
        assertEquals(Material.ENDER_EYE, player("Fin").getOpenInventory().getTopInventory().getItem(53).getType());
        // Page two holds the pearl back-button at slot 45, shows b23 at slot 11, and clicking slot
        // 10 selects b22.
        String out = run("Fin click 53", "Fin open", "Fin click 10");
        assertTrue(out.contains("45: ENDER_PEARL"), out);
        assertTrue(out.contains("11: DIRT x1 \"b23\""), out);
        assertEquals("b22", cache("Fin").getBlock());
        run("Fin click 45");
        // Back on page one, slot 45 shows a filler pane instead of a back button.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, player("Fin").getOpenInventory().getTopInventory().getItem(45).getType());
    }

    @Test
    void trailIsChosenAndAShotWithItKeepsTheBowFlow() {
        play("Gus", "Hal");
        String out = run("perm Gus knc.trail.Note", "Gus say /knc settings", "Gus click 29", "Gus click 11", "Gus close", "Gus shoot Hal", "tick 2");
        assertTrue(out.contains("[to Gus] Trail selected."), out);
        assertEquals("Note", cache("Gus").getTrail());
        assertTrue(out.contains("[to Gus] actionbar: Bow recharging..."), out);
        // "Could not pass" is the server's text for an exception thrown in an event listener, so
        // its absence means the shot with a trail raised none.
        assertFalse(out.contains("Could not pass"), out);
        run("tick 200");
        // After the recharge, the arrow is back in kit slot 9.
        assertEquals(Material.ARROW, slot("Gus", 9));
    }

    @Test
    void killEffectShowsWhereTheKillerStands() {
        play("Ivy", "Jon");
        // Ivy moves to 12.5 before the kill, so a TNT entity at 12.5 shows the effect is placed at
        // the killer, not at the victim who fell at 10.
        String out = run("perm Ivy knc.killeffect.TNT", "Ivy say /knc settings", "Ivy click 31", "Ivy click 11", "Ivy close",
                "Ivy move 12.5 70 12.5", "Ivy hit Jon", "Jon move 10 59 10", "tick 1", "entities");
        assertTrue(out.contains("[to Ivy] Kill effect selected."), out);
        assertTrue(out.contains("TNTPrimed at 12.5"), out);
        // The effect's TNT goes off within 60 ticks.
        assertTrue(run("tick 60").contains("[world] sound ENTITY_GENERIC_EXPLODE"));
    }

    @Test
    void killSoundPlaysToTheKillerUntilSwitchedOff() {
        play("Kim", "Lou");
        String out = run("perm Kim knc.killsound.2", "Kim say /knc settings", "Kim click 33", "Kim click 11", "Kim close",
                "Kim hit Lou", "Lou move 10 59 10", "tick 1");
        assertTrue(out.contains("[to Kim] Kill sound selected."), out);
        // Kill sound 2 plays the cat hurt sound twice to the killer on one kill.
        assertEquals(2, out.split("\\[to Kim] sound: ENTITY_CAT_HURT").length - 1, out);
        // Slot 50 of the kill sounds menu switches the sound off, and the next kill still shows
        // the action bar but plays no cat sound.
        out = run("tick 10", "Kim say /knc settings", "Kim click 33", "Kim click 50", "Kim close", "Kim hit Lou", "Lou move 10 59 10", "tick 1");
        assertTrue(out.contains("[to Kim] Kill sound switched off."), out);
        assertTrue(out.contains("[to Kim] actionbar: You killed Lou"), out);
        assertFalse(out.contains("ENTITY_CAT_HURT"), out);
    }
}
