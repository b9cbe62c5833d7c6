// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event;

// Handlers run from LOWEST to MONITOR.
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
