// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public interface World {

    String getName();

    List<Player> getPlayers();

    Block getBlockAt(int x, int y, int z);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Arrow spawnArrow(Location location, Vector direction, float speed, float spread);

    Item dropItem(Location location, ItemStack item);

    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);

    <T> void playEffect(Location location, Effect effect, T data);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
