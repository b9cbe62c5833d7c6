// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
