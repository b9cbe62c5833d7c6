// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.block;

// Nothing reads the replaced state here.
public interface BlockState {
}
