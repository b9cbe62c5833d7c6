/*
 * A singleton that loads block animations from the config's "BlockAnimations" section and makes
 * sure there is a "default" one. It also runs a repeating task that moves each of the game's
 * placed blocks to its next frame after the configured delay. When a block's last frame has
 * passed, the block is turned to air and removed from the game's list.
 */
package me.syberex.knockioffa.managers.blockanimations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.game.GameBlock;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitTask;

/**
 * Singleton registry of the block animations, and the task that steps placed blocks through
 * their frames.
 */
public class BlockManager {
    private static BlockManager instance;
    public static BlockManager getInstance() {
        if (instance == null) {
            instance = new BlockManager();
        }
        return instance;
    }

    private final List<BlockAnimation> blockAnimations = new ArrayList<>();
    private BukkitTask task;

    private BlockManager() {
    }

    public void loadBlocks() {
        // The list is cleared first, so calling loadBlocks again replaces the animations instead
        // of adding duplicates.
        blockAnimations.clear();
        ConfigurationSection section = Main.getInstance().getConfig().getConfigurationSection("BlockAnimations");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                List<Material> frames = new ArrayList<>();
                for (String name : section.getStringList(key)) {
                    Material material = Material.matchMaterial(name);
                    // An unknown material name is logged and skipped, and an animation left with
                    // no valid frames is not added.
                    if (material == null) Utils.log("&cUnknown material in block animation &f" + key + "&c: &f" + name);
                    else frames.add(material);
                }
                if (!frames.isEmpty()) blockAnimations.add(new BlockAnimation(key, frames));
            }
        }
        // GameBlock falls back to index 0, so a missing default goes first.
        if (getByName("default") == null) {
            blockAnimations.add(0, new BlockAnimation("default", Collections.singletonList(Material.SANDSTONE)));
        }

        // The task is created only once, so a reload does not start a second timer.
        if (task == null) {
            // Runs every 5 ticks, which is a quarter of a second at 20 ticks per second.
            task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), this::stepBlocks, 5L, 5L);
        }
    }

    /**
     * Each placed block stays "Settings.BlockFrameDelay" seconds on a frame; after the last one
     * it becomes air and is forgotten.
     */
    private void stepBlocks() {
        Game game = Main.getInstance().getGame();
        if (game == null) return;
        // The delay is set in seconds and converted to milliseconds: 3 gives 3000.
        long delay = Main.getInstance().getConfig().getInt("Settings.BlockFrameDelay", 3) * 1000L;
        Iterator<GameBlock> iterator = game.getBlocks().iterator();
        while (iterator.hasNext()) {
            GameBlock block = iterator.next();
            // With a 3000 ms delay, a block last updated 2500 ms ago waits for a later run.
            if (System.currentTimeMillis() - block.getLastUpdate() < delay) continue;
            if (block.getBlockAnimation().next()) {
                block.getLoc().getBlock().setType(block.getBlockAnimation().current());
                block.setLastUpdate();
            } else {
                block.getLoc().getBlock().setType(Material.AIR);
                // Removal goes through the iterator, because removing from the list itself while
                // looping would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    public List<BlockAnimation> getBlockAnimations() {
        return blockAnimations;
    }

    /**
     * Ignores case; null for a null or unknown name.
     */
    public BlockAnimation getByName(String name) {
        // If several identifiers differ only in case, the first one in list order is returned.
        for (BlockAnimation animation : blockAnimations) {
            if (animation.getIdentifier().equalsIgnoreCase(name)) return animation;
        }
        return null;
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException; index 0 is always present after
     * loadBlocks.
     */
    public BlockAnimation getByIndex(int index) {
        return blockAnimations.get(index);
    }
}
