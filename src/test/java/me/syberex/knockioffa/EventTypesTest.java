/*
 * Configures the four event types together, each with 1 in the third field. After 180 ticks,
 * double jump, arrow rain and explosive arrows must each be seen working, followed by a one-hit
 * kill.
 */
package me.syberex.knockioffa;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class EventTypesTest extends PluginHarness {

    @Test
    void oneTouchDoubleJumpArrowRainAndExplosiveArrowsDoWhatTheySay() throws Exception {
        start("Game", "{Events: ['onetouch;One;1', 'doublejump;Jump;1', 'arrowrain;Rain;1', 'explosivearrows;Boom;1']}");
        setupArena();
        joinGame("Ann");
        joinGame("Bob");
        String out = run("Bob move 12 70 10", "tick 180", "entities");
        assertTrue(run("Ann where").contains("JUMP 1"), "double jump");
        assertTrue(out.contains("Arrow at"), "arrow rain " + out);
        out = run("Ann shoot Bob");
        assertTrue(out.contains("[world] explosion at"), "explosive " + out);
        // OneTouch kills one tick after the hit, so the test waits 2 ticks before looking for the
        // kill message.
        out = run("Ann hit Bob", "tick 2");
        assertTrue(out.contains("[to Bob] actionbar: You were killed by Ann"), "one touch " + out);
    }
}
