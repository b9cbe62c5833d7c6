/*
 * Holds plugin-wide cooldown state as a lazily created singleton: one player set each for speed,
 * bow and pressure plate, plus a list of placed plate locations. Adding a player starts a cooldown
 * and removing them ends it. Each has-player query returns true when the player is not in its set,
 * meaning the ability is available.
 */
package me.syberex.knockioffa.managers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CooldownManager {

    private final Set<Player> speed = new HashSet<>();
    private final Set<Player> bow = new HashSet<>();
    private final Set<Player> plate = new HashSet<>();
    /**
     * A list, so the same location can be stored twice; removePlateBlock drops only one
     * occurrence.
     */
    private final List<Location> plate_blocks = new ArrayList<>();
    private static CooldownManager instance;

    /**
     * Created on the first call; every caller shares this one instance.
     */
    public static CooldownManager getInstance() {
        if (instance == null) {
            instance = new CooldownManager();
        }
        return instance;
    }

    private CooldownManager() {

    }

    /*
     * ~ SPEED
     */

    public void addSpeedCooldown(Player player) {
        speed.add(player);
    }

    /**
     * True means no speed cooldown is active for the player.
     */
    public boolean hasSpeed(Player player) {
        return !speed.contains(player);
    }

    public void removeSpeedCooldown(Player player) {
        speed.remove(player);
    }

    /*
     * ~ BOW
     */

    public void addBowCooldown(Player player) {
        bow.add(player);
    }

    public boolean hasBow(Player player) {
        return !bow.contains(player);
    }

    public void removeBowCooldown(Player player) {
        bow.remove(player);
    }

    /*
     * ~ Plate
     */

    public void addPlateCooldown(Player player) {
        plate.add(player);
    }

    public boolean hasPlate(Player player) {
        return !plate.contains(player);
    }

    public void removePlateCooldown(Player player) {
        plate.remove(player);
    }

    public void addPlateBlock(Location loc) {
        plate_blocks.add(loc);
    }

    public boolean hasPlateBlock(Location loc) {
        return plate_blocks.contains(loc);
    }

    public void removePlateBlock(Location loc) {
        plate_blocks.remove(loc);
    }

    /**
     * Returns the live list, so changes made by the caller affect the stored locations.
     */
    public List<Location> allPlates() {
        return plate_blocks;
    }
}
