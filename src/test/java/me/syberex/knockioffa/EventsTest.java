/*
 * Configures five event lines, of which two are valid, and checks what the loader logs and keeps.
 * It then runs the kept Swap and Speed events. Each must start once, Swap must swap player
 * positions while it runs, and the kit must give Speed only while Speed runs. play relies on the
 * lobby set here.
 */
package me.syberex.knockioffa;

import me.syberex.knockioffa.managers.events.EventManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventsTest extends PluginHarness {

    private static String log;

    @BeforeAll
    static void setUp() throws Exception {
        log = start("Game", "{Events: ['swap;&dSwap;1;10', 'bad line', 'nosuch;X;1', 'extraspeed;&bSpeed;1;2', 'swap;S;x']}");
        setupArena();
        run("Admin move 0 100 0", "Admin say /knc setlobby", "Admin say /knc reload");
    }

    /**
     * Joins the server, enters the game and waits 5 ticks. It then uses the item in slot 0 to take
     * the kit and reports position and effects.
     */
    private static String play(String name) {
        return run("join " + name, name + " say /knc join", "tick 5", name + " hold 0", name + " use", name + " where");
    }

    @Test
    void eachEventStartsOnceWithTitlesAndSwapsPlayersUntilItEnds() {
        play("Eve");
        play("Max");
        String out = run("Max move 15 70 15", "tick 50");
        // Eve ends up at Max's x of 15, so the swap has run.
        assertEquals(15, player("Eve").getLocation().getBlockX());
        // The kit taken while Speed only counts down gives nothing; taken while it runs, Speed.
        assertTrue(play("Ida").contains("effects []"));
        out += run("tick 20");
        assertTrue(play("Uma").contains("effects [SPEED 1"));
        out += run("tick 180");
        // Swap started at second 2 and ended at 12; Speed (2 s raised to 10) started at 4.
        assertEquals(2, out.split("\\[to Eve] title: Swap \\| subtitle: Event started", -1).length, out);
        assertEquals(2, out.split("\\[to Eve] title: Swap \\| subtitle: Event ended", -1).length, out);
        assertTrue(out.contains("[to Max] title: Speed | subtitle: Event started"), out);
        assertFalse(out.contains("Speed | subtitle: Event ended"), out);
        assertEquals(10, player("Eve").getLocation().getBlockX());
        assertTrue(run("Eve where").contains("effects [SPEED 1"));
    }

    @Test
    void badLinesAreLoggedAndSkipped() {
        assertTrue(log.contains("Invalid event format detected>> [bad line]"), log);
        // The line with x in a numeric place is logged split into its parts.
        assertTrue(log.contains("Invalid event format detected>> [swap, S, x]"), log);
        assertTrue(log.contains("Event with the name: nosuch doesn't exists."), log);
        // Only 'swap;&dSwap;1;10' and 'extraspeed;&bSpeed;1;2' survive, in config order. Index 1
        // is therefore Speed, with its 2 raised to 10.
        assertEquals(2, EventManager.getInstance().getEvents().size());
        assertEquals(10, EventManager.getInstance().getEvents().get(1).getDuration());
    }
}
