// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Material getType();

    void setType(Material type);

    Location getLocation();

    int getY();

    Block getRelative(BlockFace face);
}
