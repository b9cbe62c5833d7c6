// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

    ProjectileSource getShooter();
}
