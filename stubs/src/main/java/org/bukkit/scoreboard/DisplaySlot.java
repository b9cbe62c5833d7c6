// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
