// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {

    Objective registerNewObjective(String name, String criteria);

    Set<Objective> getObjectives();

    Team registerNewTeam(String name);

    Team getTeam(String teamName);

    Set<Team> getTeams();

    Set<String> getEntries();

    void resetScores(String entry);

    void clearSlot(DisplaySlot slot);
}
