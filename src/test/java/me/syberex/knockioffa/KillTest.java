/*
 * Runs a whole knock-off kill through the plug-in with console lines and checks the messages,
 * stats, Elo, healing, respawn, kit, kill streak and the configured command hooks. The server
 * starts once in setUp, and the single test then runs its steps in order on the same two players,
 * so kills, deaths and Elo build up from one step to the next and the later asserts count on the
 * earlier rounds.
 */
package me.syberex.knockioffa;

import me.syberex.knockioffa.database.Cache;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KillTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        // The victim is named Maps, so the kill command "knc <player>" lists the maps on the console.
        start("Kill-Commands", "{Enabled: true, List: ['knc <player>']}", "Death-Commands", "{Enabled: true, List: ['knc <player>']}", "Streak-Commands", "{Enabled: true, List: ['knc npcs']}");
        setupArena();
    }

    @Test
    void aFallAfterAHitIsAKillAndTheVictimRespawnsWithTheKit() {
        joinGame("Killer");
        joinGame("Maps");
        // The kill sound and kill effect are set on the killer's cache before the hit, so the
        // first kill already plays the sound and spawns the TNT effect.
        Cache killer = plugin().getDB().getCache(player("Killer"));
        killer.setKillSound(1);
        killer.setKillEffect("TNT");
        player("Killer").setHealth(10);
        // The arena spans Y 60 to 80, so moving the victim to Y 55 drops them below it and counts
        // as a fall; the hit just before it makes that fall a kill by Killer. The "entities" line
        // lists the spawned entities, which shows the TNT effect.
        String out = run("Killer hit Maps", "Maps move 10 55 10", "tick 1", "entities", "tick 6");
        assertTrue(out.contains("[to Killer] actionbar: You killed Maps"), out);
        assertTrue(out.contains("[to Maps] actionbar: You were killed by Killer"), out);
        assertTrue(out.contains("[to Killer] [Knockio] Maps was knocked off by Killer."), out);
        assertTrue(out.contains("[to Killer] sound: ENTITY_ARROW_HIT_PLAYER"), out);
        assertTrue(out.contains(" TNTPrimed at"), out);
        assertTrue(out.contains("[console] [Knockio] Map List: arena"), out);
        Cache victim = plugin().getDB().getCache(player("Maps"));
        assertEquals(1, killer.getKills());
        assertEquals(1, victim.getDeaths());
        // Both players start at 1000 Elo, so one kill moves the killer up by 10 to 1010 and the
        // victim down by 5 to 995.
        assertEquals(1010, killer.getElo());
        assertEquals(995, victim.getElo());
        // The killer started at 10 health, and the kill heals them by about 4 to 5, so the check
        // takes a range of values.
        assertTrue(player("Killer").getHealth() >= 13.5 && player("Killer").getHealth() <= 15.5);
        // The victim respawns at the arena spawn (10 70 10), centred on its block, so X becomes
        // 10.5.
        assertEquals(10.5, player("Maps").getLocation().getX());
        assertEquals(70, player("Maps").getLocation().getY());
        out = run("Maps inv", "Killer inv");
        assertTrue(out.contains("[inv Maps] 0: STICK x1") && out.contains("[inv Killer] 8: ENDER_PEARL x2"), out);
        // Four more hit-and-fall rounds bring the killer to 5 kills. The streak of 5 sends the
        // title and runs the streak command "knc npcs", which prints that no NPCs are placed.
        for (int i = 0; i < 4; i++) out = run("Killer hit Maps", "Maps move 10 55 10", "tick 7");
        assertTrue(out.contains("[to Maps] title: Killer | subtitle: Kill streak of 5!"), out);
        assertEquals(5, killer.getMaxStreak());
        assertTrue(out.contains("[console] [Knockio] No npcs placed!"), out);
        assertEquals(0, victim.getTempKills());
        // A kill made with the bow is reported with the "shot off" wording, not "knocked off".
        out = run("Killer shoot Maps", "Maps move 10 55 10", "tick 7");
        assertTrue(out.contains("[to Killer] [Knockio] Maps was shot off by Killer."), out);
        // After a long wait, a plain fall by the last victim still runs the kill command, which
        // prints the map list again.
        out = run("tick 101", "Maps move 10 55 10", "tick 7");
        assertTrue(out.contains("[console] [Knockio] Map List: arena"), out);
    }
}
