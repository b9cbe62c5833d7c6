/*
 * Checks the map vote and forced changes on a running server with two maps, then unit-tests
 * GameMapPoll's single pending decision. The first test goes through three stages in order: a lone
 * player can't skip, a vote passes and moves players to the second map, and then a vote fails and
 * locks the poll. A forcemap afterwards still changes the map and brings players back to the first
 * map.
 */
package me.syberex.knockioffa;

import me.syberex.knockioffa.game.GameMapPoll;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MapPollTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        setupArena();
        run("Admin say /knc maptool", "Admin rightclick 100 60 0", "Admin leftclick 120 80 20", "Admin move 110 70 10",
                "Admin say /knc createmap second");
    }

    @Test
    void aPassedVoteOrForcemapChangesTheMapAndAFailedVoteLocksThePoll() {
        joinGame("Ann");
        // plugin.yml grants knc.skipmap by default; the stand-in grants only what the console does.
        String out = run("perm Ann knc.skipmap", "Ann say /knc skipmap", "Ann say /voteyes");
        // With Ann alone in the game, skipmap is refused and /voteyes finds no vote, even though
        // Ann holds the permission.
        assertTrue(out.contains("[to Ann] [Knockio] The map cannot be skipped now.\n[to Ann] [Knockio] There is no vote running."), out);
        joinGame("Ben");
        // Once Ben is in, Ann starts a vote. Ben's yes is counted, his later no is refused as a
        // second vote, and Ann's second skipmap is refused while the vote runs. The 400 ticks end
        // the vote and the further 100 ticks let the map change finish.
        out = run("Ann say /knc skipmap", "Ben say /voteyes", "Ben say /voteno", "Ann say /knc skipmap", "tick 400", "tick 100");
        assertTrue(out.contains("[to Ben] [Knockio] Ann wants to skip the map: /voteyes or /voteno\n[to Ben] [Knockio] Your vote was counted.\n"
                + "[to Ben] [Knockio] You have already voted.\n[to Ann] [Knockio] A vote is already running."), out);
        assertTrue(out.contains("[to Ben] [Knockio] The vote passed, the map changes.") && out.contains("[to Ben] [Knockio] The map has changed!"), out);
        // The second map's spawn was set at X 110, so Ben is now on it.
        assertEquals(110, player("Ben").getLocation().getBlockX());
        // With Ben voting no, the vote fails, and the next skipmap straight away is refused. Ben
        // stays on the second map.
        out = run("Ann say /knc skipmap", "Ben say /voteno", "tick 400", "Ann say /knc skipmap");
        assertTrue(out.contains("[to Ben] [Knockio] The vote failed, the map stays.\n[to Ann] [Knockio] The map cannot be skipped now."), out);
        assertEquals(110, player("Ben").getLocation().getBlockX());
        // Forcemap still works after the failed vote. It moves everyone from the second map back
        // to the arena at X 10.
        out = run("Admin say /knc join", "Admin say /knc forcemap", "tick 110");
        assertTrue(out.contains("[to Ben] [Knockio] Admin forced a map change.") && out.contains("[to Ben] [Knockio] The map has changed!"), out);
        assertEquals(10, player("Ben").getLocation().getBlockX());
    }

    @Test
    void aPendingDecisionRunsOnceAndResetCancelsIt() {
        // A fresh poll is used apart from the game. Its counts are set directly, and schedule
        // registers one callback with a delay of 1.
        GameMapPoll poll = new GameMapPoll();
        boolean[] result = new boolean[2];
        poll.setVoteYes(2);
        poll.setVoteNo(1);
        poll.schedule(1, passed -> result[0] = passed);
        // A second schedule while one decision is pending throws instead of queuing.
        assertThrows(IllegalStateException.class, () -> poll.schedule(1, passed -> { }));
        run("tick 20");
        // With 2 yes against 1 no, the pending decision calls back with true once the ticks pass.
        assertTrue(result[0]);
        poll.schedule(1, passed -> result[1] = true);
        // reset drops the pending callback, so result[1] stays false after the ticks, and it
        // clears the yes count.
        poll.reset();
        run("tick 20");
        assertFalse(result[1]);
        assertEquals(0, poll.getVoteYes());
    }
}
