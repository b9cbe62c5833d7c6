// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.entity;

public interface Damageable extends Entity {

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();
}
