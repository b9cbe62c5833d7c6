// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scoreboard;

public interface ScoreboardManager {

    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
