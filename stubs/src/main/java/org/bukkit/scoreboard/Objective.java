// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scoreboard;

public interface Objective {

    String getDisplayName();

    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);

    void unregister();
}
