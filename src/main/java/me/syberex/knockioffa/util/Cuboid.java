/*
 * Stores a world by name plus two block corners. The Location constructor sorts each axis, so
 * either corner order works. The JSON and Map constructors take the six values as stored, so
 * output of toJSONObject read back gives the same box. getWorld looks the world up by name on each
 * call.
 */
package me.syberex.knockioffa.util;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.json.JSONObject;

/**
 * A box of whole blocks in one world: x1/y1/z1 are the lowest corner, x2/y2/z2 the highest, both
 * inclusive.
 */
public class Cuboid {
    private final String worldName;
    /**
     * The JSON constructor keeps these as written, so there an x1 above x2 leaves nothing inside
     * along x.
     */
    private final int x1, y1, z1, x2, y2, z2;

    public Cuboid(Location l1, Location l2) {
        worldName = l1.getWorld().getName();
        // Example: corners at x 12 and x 3 give x1 3 and x2 12.
        x1 = Math.min(l1.getBlockX(), l2.getBlockX());
        y1 = Math.min(l1.getBlockY(), l2.getBlockY());
        z1 = Math.min(l1.getBlockZ(), l2.getBlockZ());
        x2 = Math.max(l1.getBlockX(), l2.getBlockX());
        y2 = Math.max(l1.getBlockY(), l2.getBlockY());
        z2 = Math.max(l1.getBlockZ(), l2.getBlockZ());
    }

    public Cuboid(Map<String, Object> map) {
        this(new JSONObject(map));
    }

    public Cuboid(JSONObject json) {
        worldName = json.getString("world");
        x1 = json.getInt("x1");
        y1 = json.getInt("y1");
        z1 = json.getInt("z1");
        x2 = json.getInt("x2");
        y2 = json.getInt("y2");
        z2 = json.getInt("z2");
    }

    public JSONObject toJSONObject() {
        return new JSONObject().put("world", worldName)
                .put("x1", x1).put("y1", y1).put("z1", z1)
                .put("x2", x2).put("y2", y2).put("z2", z2);
    }

    public int getUpperY() {
        return y2;
    }

    public int getLowerY() {
        return y1;
    }

    public World getWorld() {
        return Bukkit.getWorld(worldName);
    }

    /**
     * Compares block coordinates: with x1 0 and x2 10, a location at x 10.9 is inside, but one at
     * x -0.1 falls in block -1 and is not.
     */
    public boolean contains(Location loc) {
        return loc.getWorld().getName().equals(worldName)
                && loc.getBlockX() >= x1 && loc.getBlockX() <= x2
                && loc.getBlockY() >= y1 && loc.getBlockY() <= y2
                && loc.getBlockZ() >= z1 && loc.getBlockZ() <= z2;
    }
}
