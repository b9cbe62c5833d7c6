// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {

    void setFuseTicks(int fuseTicks);
}
