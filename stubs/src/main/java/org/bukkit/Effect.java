// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit;

public enum Effect {
    STEP_SOUND
}
