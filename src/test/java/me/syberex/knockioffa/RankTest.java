/*
 * Checks that kills and deaths move Elo by the configured amounts, that the rank follows the Elo,
 * and that turning Elo off stops the changes but still counts kills and deaths.
 */
package me.syberex.knockioffa;

import me.syberex.knockioffa.database.Cache;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RankTest extends PluginHarness {

    @Test
    void killsAndDeathsMoveEloAndTheHighestReachedRankUnlessEloIsOff() throws Exception {
        // The ranks are listed out of order on purpose; the rank is picked by the Min values, not
        // by their position.
        start("Elo", "{Kill: 30, Death: 7, Ranks: {default: {Tag: '&7[Rookie]', Min: 0}, pro: {Tag: '&6[Pro]', Min: 1020},"
                + " mid: {Tag: '&e[Mid]', Min: 1010}}}");
        setupArena();
        joinGame("Ray");
        joinGame("Sid");
        Cache ray = plugin().getDB().getCache(player("Ray")), sid = plugin().getDB().getCache(player("Sid"));
        run("Ray hit Sid", "Sid move 10 55 10", "tick 7");
        // From 1000, the kill gives 1030, which is at least 1020 and so "pro"; the death gives
        // 993, which is "default".
        assertEquals("1030 pro 993 default", ray.getElo() + " " + ray.getEloRank() + " " + sid.getElo() + " " + sid.getEloRank());
        String out = run("Ray move 10 55 10", "tick 7", "Ray move 10 55 10", "tick 7");
        assertTrue(out.contains("[to Ray] actionbar: You died") && out.contains("[to Sid] [Knockio] Ray died."), out);
        // Two plain falls cost Ray 7 each, so 1030 becomes 1016, and the rank drops to "mid" (at
        // least 1010).
        assertEquals("1016 mid 993", ray.getElo() + " " + ray.getEloRank() + " " + sid.getElo());
        plugin().getConfig().set("Settings.Elo.Enabled", false);
        run("Ray hit Sid", "Sid move 10 55 10", "tick 7", "Sid move 10 55 10", "tick 7");
        // With Elo off, the kill and both falls leave Elo and rank as they were, but Ray's kills
        // rise to 2 and Sid's deaths to 3.
        assertEquals("1016 mid 993 default 2 3", ray.getElo() + " " + ray.getEloRank() + " " + sid.getElo() + " " + sid.getEloRank() + " "
                + ray.getKills() + " " + sid.getDeaths());
    }
}
