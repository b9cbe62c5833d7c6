// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
