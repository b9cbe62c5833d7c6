/*
 * Runs the plug-in in BungeeCord mode with Hub as the return server. A player joining before setup
 * is kicked, while an operator only gets a message. After setup a joining player gets the kit at
 * the spawn point. Leaving sends a Connect Hub plugin message, and the kick follows after 100
 * ticks, five seconds at 20 ticks a second: there is none at tick 99 and one at tick 100.
 */
package me.syberex.knockioffa;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BungeeModeTest extends PluginHarness {

    @Test
    void joinOnServerJoinLeaveToTheReturnServerKickAfterFiveSeconds() throws Exception {
        String out = start("BungeeCord", "{Enabled: true, Return: Hub}");
        // No leave spot is needed here, the maps are.
        assertTrue(out.contains("ERROR: No maps found!") && !out.contains("Leave location"), out);
        out = run("join Bob");
        assertTrue(out.contains("[kick Bob] [Knockio] ERROR: The game is not configured!"), out);
        run("op Admin");
        out = setupArena();
        assertTrue(out.contains("[to Admin] [Knockio] ERROR: The game is not configured!") && !out.contains("[kick Admin]"), out);
        out = run("join Cid", "tick 5", "Cid inv", "Cid where", "Cid say /knc leave", "tick 99");
        assertTrue(out.contains("[to Cid] [Knockio] Cid joined the game."), out);
        assertTrue(out.contains("[inv Cid] 0: STICK") && out.contains("[where Cid] world 10.50 70.00 10.50"), out);
        assertTrue(out.contains("[plugin message to Cid] BungeeCord: Connect Hub") && !out.contains("[kick Cid]"), out);
        assertTrue(run("tick 1").contains("[kick Cid] Bungeecord /leave connection timeout. Please rejoin!"));
    }
}
