/*
 * Static helpers shared across the plugin. They translate & colour codes in strings and lists, log
 * to the console with the plugin tag, build named, lored or enchanted ItemStacks from a UMaterial,
 * and turn Locations into semicolon-separated strings and back. They also format seconds as
 * minutes and seconds, look up materials by name, and send BungeeCord "Connect" messages on the
 * channel Main registers.
 */
package me.syberex.knockioffa;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {

    public static String color(String s) {
        // Turns codes such as "&b" into Minecraft colour codes and leaves all other text as it is.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static List<String> color(List<String> list) {
        // Builds a new list, so the caller's list is left unchanged.
        List<String> colored = new ArrayList<>();
        for (String s : list) {
            colored.add(color(s));
        }
        return colored;
    }

    public static void log(String msg) {
        Bukkit.getConsoleSender().sendMessage(color("&8[&bKnockioFFA&8] &r" + msg));
    }

    public static ItemStack buildItem(String name, UMaterial material) {
        return buildItem(name, material, 1);
    }

    public static ItemStack buildItem(String name, UMaterial material, List<String> lore) {
        ItemStack item = buildItem(name, material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setLore(color(lore));
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack buildItem(String name, UMaterial material, int amount) {
        return buildItem(name, material, amount, new String[0]);
    }

    /**
     * Each enchantment is given as "NAME:level", e.g. "KNOCKBACK:2".
     */
    public static ItemStack buildItem(String name, UMaterial material, int amount, String... enchants) {
        // The amount replaces whatever stack size the UMaterial's item had.
        ItemStack item = material.getItemStack();
        item.setAmount(amount);
        for (String enchant : enchants) {
            // "KNOCKBACK:2" splits into "KNOCKBACK" and "2". An unsafe enchantment allows levels
            // above the vanilla maximum and any item type. A string without ':' throws
            // ArrayIndexOutOfBoundsException.
            String[] split = enchant.split(":");
            item.addUnsafeEnchantment(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
        }
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color(name));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * "world;x;y;z" in block coordinates, with ";yaw;pitch" when withView; readers centre the spot.
     */
    public static String locToString(Location loc, boolean withView) {
        // Block coordinates floor the position, so x 10.7 is stored as 10 and x -0.5 as -1.
        String s = loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
        return withView ? s + ";" + loc.getYaw() + ";" + loc.getPitch() : s;
    }

    public static Location locFromString(String s) {
        String[] split = s.split(";");
        // The world is looked up by name, and Bukkit.getWorld gives null when that world is not
        // loaded.
        Location loc = new Location(Bukkit.getWorld(split[0]), Double.parseDouble(split[1]), Double.parseDouble(split[2]), Double.parseDouble(split[3]));
        // Yaw and pitch are read only from six or more parts; a four-part string leaves both at 0.
        if (split.length > 5) {
            loc.setYaw(Float.parseFloat(split[4]));
            loc.setPitch(Float.parseFloat(split[5]));
        }
        return loc;
    }

    /**
     * Seconds as "mm:ss", e.g. 305 gives "05:05".
     */
    public static String format(int seconds) {
        // Minutes are not capped: 59 gives "00:59", and 3600 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static ItemStack matchItem(String itemId) {
        // Returns null for an unknown name, so callers must check for null before using the item.
        Material material = Material.matchMaterial(itemId);
        return material == null ? null : new ItemStack(material);
    }

    /**
     * Asks BungeeCord to move the player to another server.
     */
    public static void connect(Player player, String server) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // The BungeeCord message is the sub-channel "Connect" followed by the target server
            // name, each written with writeUTF.
            out.writeUTF("Connect");
            out.writeUTF(server);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The message goes through the player's connection and only works once onEnable has
        // registered the "BungeeCord" channel.
        player.sendPluginMessage(Main.getInstance(), "BungeeCord", bytes.toByteArray());
    }
}
