/*
 * Checks that with AutoJoin on, joining the server enters the game with the stick kit. Leaving
 * without a lobby is refused with a message. After a lobby is set and the config reloaded, both
 * leave commands send the player there with the Play sword in place of the stick.
 */
package me.syberex.knockioffa;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoJoinTest extends PluginHarness {

    @Test
    void joinOnServerJoinAndLeaveBackToTheLobby() throws Exception {
        start("Settings", "{AutoJoin: true}");
        setupArena();
        String out = run("join Amy", "tick 5", "Amy inv", "Amy say /knc leave");
        assertTrue(out.contains("[to Amy] [Knockio] Amy joined the game.") && out.contains("[inv Amy] 0: STICK"), out);
        assertTrue(out.contains("[to Amy] There is no lobby to go back to."), out);
        run("Admin move 30 65 -5", "Admin say /knc setlobby", "Admin say /knc reload", "join Bea", "tick 5");
        for (String how : new String[]{"/knc leave", "/leave"}) {
            out = run("Bea hold 0", "Bea use", "Bea say " + how, "Bea where", "Bea inv", "Bea say /knc join");
            // The lobby was set from 30 65 -5, so the expected spot is the block centre in x and
            // z, 0.2 above y 65.
            assertTrue(out.contains("[where Bea] world 30.50 65.20 -4.50"), how + out);
            assertTrue(out.contains("[inv Bea] 0: IRON_SWORD x1 \"Play\"") && !out.contains("STICK"), how + out);
            assertTrue(out.contains("[to Bea] [Knockio] You are already in the game."), how + out);
        }
    }
}
