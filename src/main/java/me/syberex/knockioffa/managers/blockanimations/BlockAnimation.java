/*
 * A block animation: an ordered list of materials with a display name and lock icons for menus.
 * The registered instance is a template. Each placed block steps its own clone, which shares the
 * frame list but keeps its own position in it.
 */
package me.syberex.knockioffa.managers.blockanimations;

import java.util.List;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The frames a placed block goes through, from "BlockAnimations.<id>" in the config, named by
 * "Blocks.<id>" in the language file. Placed blocks step their own clone.
 */
public class BlockAnimation {

    @Getter
    private final String identifier, name;

    private final List<Material> frames;
    /**
     * The index of the current frame; a clone starts again at 0.
     */
    private int frame = 0;

    public BlockAnimation(String identifier, List<Material> frames) {
        this.identifier = identifier;
        // When the language file has no name for this block, the identifier is used.
        this.name = Main.getInstance().getLang().getString("Blocks." + identifier + ".Name", identifier);
        this.frames = frames;
    }

    private BlockAnimation(BlockAnimation animation) {
        this.identifier = animation.identifier;
        this.name = animation.name;
        // The frame list is shared with the original and not copied; only the frame index belongs
        // to the copy.
        this.frames = animation.frames;
    }

    public Material current() {
        return frames.get(frame);
    }

    /**
     * Moves to the next frame; false when the last frame is passed.
     */
    public boolean next() {
        // Increments before comparing. With 3 frames the calls return true at 1, true at 2 and
        // false at 3, and after false, current() would be out of range.
        return ++frame < frames.size();
    }

    @Override
    public BlockAnimation clone() {
        return new BlockAnimation(this);
    }

    public boolean hasPerm(Player player) {
        // "knc.block.*" unlocks every block.
        return player.hasPermission("knc.block." + identifier) || player.hasPermission("knc.block.*");
    }

    public ItemStack getIconUnlocked() {
        return buildItem("LoreUnlocked");
    }

    public ItemStack getIconLocked() {
        return buildItem("LoreLocked");
    }

    private ItemStack buildItem(String loreKey) {
        // The icon always shows the first frame's material.
        ItemStack itemStack = new ItemStack(frames.get(0));
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(Utils.color(name));
        meta.setLore(Utils.color(Main.getInstance().getLang().getStringList("Blocks." + identifier + "." + loreKey)));
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
