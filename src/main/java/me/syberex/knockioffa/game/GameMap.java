/*
 * Holds one arena: its name, spawn location and PvP Cuboid. It is built from a config map, a JSON
 * object or a bare name, and serialize writes the JSON form with the name, the spawn string and
 * the area.
 */
package me.syberex.knockioffa.game;

import java.util.Map;

import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Cuboid;

import org.bukkit.Location;
import org.json.JSONObject;

public class GameMap {
    private Location spawnLoc;
    private Cuboid pvpArea;
    private final String name;

    public GameMap(Map<String, Object> map) {
        name = (String) map.get("name");

        spawnLoc = Utils.locFromString((String) map.get("spawnLoc"));
        pvpArea = new Cuboid((Map<String, Object>) map.get("pvpArea"));
    }

    public GameMap(JSONObject jsonObject) {
        name = jsonObject.getString("name");

        // The JSON path shifts the spawn by half a block on x and z, to the block center; the map
        // constructor does not.
        spawnLoc = Utils.locFromString(jsonObject.getString("spawnLoc")).add(0.5, 0, 0.5);
        pvpArea = new Cuboid(jsonObject.getJSONObject("pvpArea"));
    }

    /**
     * Spawn and area stay null until their setters run, and serialize reads both.
     */
    public GameMap(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLoc() {
        return spawnLoc;
    }

    public void setSpawnLoc(Location spawnLoc) {
        this.spawnLoc = spawnLoc;
    }

    public Cuboid getPvpArea() {
        return pvpArea;
    }

    public void setPvpArea(Cuboid pvpArea) {
        this.pvpArea = pvpArea;
    }

    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("spawnLoc", Utils.locToString(spawnLoc, true));
        jsonObject.put("pvpArea", pvpArea.toJSONObject());
        return jsonObject;
    }
}
