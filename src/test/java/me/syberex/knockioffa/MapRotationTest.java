/*
 * Checks the timed map rotation end to end, then unit-tests the manager's cyclic order. With
 * MapTimer set to 1, waiting lets the timer run out. Players then get a 5-to-1 countdown, move to
 * the next map and stay frozen until the change animation ends. The second test drives
 * GameMapManager directly with its task cancelled, so only the calls in the test move the current
 * map.
 */
package me.syberex.knockioffa;

import me.syberex.knockioffa.game.GameMap;
import me.syberex.knockioffa.game.GameMapManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MapRotationTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start("Game", "{MapTimer: 1}");
        setupArena();
        run("Admin say /knc maptool", "Admin rightclick 100 60 0", "Admin leftclick 120 80 20", "Admin move 110 70 10",
                "Admin say /knc createmap second");
    }

    @Test
    void everyMapTimerPlayersCountDownAndMoveToTheNextMapFrozen() {
        joinGame("Rover");
        StringBuilder out = new StringBuilder(run("tick 1000"));
        // After the bulk wait, single ticks run until the change message shows up, at most 400. So
        // the output ends exactly at that message, which the endsWith check needs.
        for (int i = 0; i < 400 && !out.toString().contains("The map has changed!"); i++) out.append(run("tick 1"));
        // Each countdown title from 5 down comes with a click sound.
        assertTrue(out.toString().contains("[to Rover] title: 5 | subtitle: \n[to Rover] sound: UI_BUTTON_CLICK\n[to Rover] title: 4"), out.toString());
        assertTrue(out.toString().endsWith("[to Rover] title: 1 | subtitle: \n[to Rover] [Knockio] The map has changed!\n"), out.toString());
        assertEquals(110, player("Rover").getLocation().getBlockX());
        // Right after the change, a move is undone, so Rover stays at X 110.
        run("Rover move 112 70 10");
        assertEquals(110, player("Rover").getLocation().getBlockX());
        // After 100 more ticks the freeze is over. The change title is shown, the board names the
        // second map and the same move now works.
        String later = run("tick 100", "Rover board", "Rover move 112 70 10");
        assertTrue(later.contains("[to Rover] title: \u2585\u2588\u2585") && later.contains("[board Rover] Map: second"), later);
        assertEquals(112, player("Rover").getLocation().getBlockX());
    }

    @Test
    void theManagerStepsThroughTheMapsInOrderAndWrapsAlsoAfterADelete() {
        GameMapManager maps = new GameMapManager();
        // The task is cancelled so the manager's own timer can't advance the map during the test.
        maps.getMapTask().cancel();
        for (String name : new String[]{"a", "b", "c"}) maps.getMaps().put(name, new GameMap(name));
        assertEquals("a", maps.get().getName());
        // From the first map, previous wraps around to the last map, "c", and makes it current.
        assertEquals("c", maps.previous().getName());
        assertEquals("c", maps.getName());
        assertEquals("a", maps.next().getName());
        assertEquals("b", maps.next().getName());
        assertEquals("c", maps.next().getName());
        // next wraps from "c" back to "a".
        assertEquals("a", maps.next().getName());
        assertEquals("a", maps.getName());
        maps.previous();
        // The current map deleted (/knc deletemap): the manager still gives a map that exists.
        maps.getMaps().remove("c");
        // With current map "c" removed, get and getName must still point to a map that remains.
        assertTrue(maps.getMaps().containsValue(maps.get()), "no current map");
        assertEquals(maps.get().getName(), maps.getName());
    }
}
