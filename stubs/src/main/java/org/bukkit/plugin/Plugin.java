// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin;

public interface Plugin {

    boolean isEnabled();

    String getName();
}
