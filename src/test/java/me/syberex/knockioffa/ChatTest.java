/*
 * Checks on one shared server that chat from game players reaches only game players, prefixed with
 * the rank tag, while others chat among themselves. Game players get a blocked message for any
 * command other than the allowed ones, /knc and the leave aliases, unless they hold knc.commands.
 */
package me.syberex.knockioffa;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatTest extends PluginHarness {

    private static final String BLOCKED = "You cannot use this command in the game.";

    @BeforeAll
    static void setUp() throws Exception {
        start();
        setupArena();
    }

    @Test
    void gameChatIsKeptApartWithTheRankTag() {
        joinGame("Cat");
        joinGame("Dan");
        String out = run("join Out", "Cat say hello", "Out say hi");
        assertTrue(out.contains("[to Dan] [Rookie] <Cat> hello") && out.contains("[to Out] <Out> hi"), out);
        assertFalse(out.contains("[to Out] [Rookie] <Cat>") || out.contains("[to Dan] <Out>"), out);
    }

    @Test
    void otherCommandsAreBlockedInGameExceptAllowedOnesKncAndThePermission() {
        joinGame("Eli");
        joinGame("Fay");
        String out = run("Eli say /spawn", "Eli say /msg Fay hi", "Eli say /knc");
        // /spawn is blocked. /msg is let through, so the test server answers Unknown command. /knc
        // lists its commands.
        assertTrue(out.startsWith("[to Eli] [Knockio] " + BLOCKED + "\n[to Eli] Unknown command"), out);
        assertTrue(out.contains("[to Eli] [Knockio] Commands:"), out);
        // An allowed entry (msg, tell) passes only as the whole command name.
        assertEquals(2, run("Eli say /tellraw @a hi", "Eli say /spawnmsg").split(BLOCKED, -1).length - 1);
        assertFalse(run("perm Fay knc.commands", "Fay say /spawn").contains(BLOCKED));
        // Each alias, including /quit with an argument, takes Eli out of the game. Eli rejoins
        // first, so every alias is tried from inside.
        for (String leave : new String[]{"/leave", "/salir", "/quit now"}) {
            run("Eli say /knc join", "tick 5", "Eli say " + leave);
            assertFalse(plugin().getGame().contains(player("Eli")), leave);
        }
        // Once out of the game, Eli is no longer filtered.
        assertFalse(run("Eli say /spawn").contains(BLOCKED));
    }
}
