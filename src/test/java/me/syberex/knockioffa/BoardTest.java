/*
 * Checks the sidebar lines for a fresh player. A death must raise Deaths to 1 and drop Elo by 5
 * from 1000. Leaving must remove the sidebar.
 */
package me.syberex.knockioffa;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BoardTest extends PluginHarness {

    @Test
    void theSidebarShowsTheFilledLinesEachSecondUntilLeave() throws Exception {
        start();
        setupArena();
        joinGame("Bob");
        String out = run("Bob board");
        assertTrue(out.contains("[board Bob] KnockioFFA\n[board Bob] Bob\n[board Bob] Map: arena\n[board Bob] Next map: 05:00\n"
                + "[board Bob] Playing: 1\n[board Bob] Kills: 0\n[board Bob] Deaths: 0\n[board Bob] KDR: 0,0\n"
                + "[board Bob] Streak: 0\n[board Bob] Elo: 1000 [Rookie]"), out);
        // Standing at y 55 for 27 ticks is expected to count as a death.
        out = run("Bob move 10 55 10", "tick 27", "Bob board");
        assertTrue(out.contains("[board Bob] Deaths: 1\n") && out.contains("[board Bob] Elo: 995 [Rookie]"), out);
        assertTrue(run("Bob say /knc leave", "Bob board").contains("[board Bob] (no sidebar)"));
    }
}
