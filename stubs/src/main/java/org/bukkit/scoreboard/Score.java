// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scoreboard;

public interface Score {

    void setScore(int score);
}
