/*
 * Keeps the game's shared state: the in-game player list, players being moved to another server,
 * placed blocks, lobby and leave locations, lobby items and the default kit items. setup must
 * succeed before joinGame lets anyone in; it reads the BungeeCord settings, loads maps from JSON
 * strings in the config and resolves the locations, and a rerun first removes every current
 * player. joinGame and leaveGame mirror each other: joining backs up the inventory, clears effects
 * and, after a short delay, sends the player to the lobby or to the current map with a kit;
 * leaving undoes this and either teleports the player to the leave point or connects them to the
 * return server. The bound checks read the current map's PvP area.
 */
package me.syberex.knockioffa.game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.InventoryManager;
import me.syberex.knockioffa.managers.blockanimations.BlockAnimation;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.json.JSONObject;

public class Game {

    /**
     * Players stay in leaving after they leave players, from the BungeeCord connect until
     * rmLeaving clears them or the timeout kicks them.
     */
    @Getter
    private final List<Player> players = new ArrayList<>(), leaving = new ArrayList<>();

    @Getter
    private final ArrayList<GameBlock> blocks = new ArrayList<>();

    @Getter
    private Location leave, lobby;

    @Getter
    private GameItem playItem, settingsItem, leaveItem;

    @Getter
    private final GameMapManager mapManager;

    @Getter
    private final GameBoardTask boardTask;

    /**
     * Kit items are built once, from language names with fallbacks, and the same ItemStack
     * instances are placed in every player's inventory.
     */
    public final ItemStack stick, bow, plate, speed, pearl;
    public final ItemStack arrow = UMaterial.ARROW.getItemStack();

    public List<Player> editors = new ArrayList<>();

    @Getter
    private boolean setup = false, bungeeCord = false;

    @Getter
    private String bungeeReturn = "Lobby";

    private final Main plugin;

    /**
     * The map manager starts empty; maps are loaded only by setup.
     */
    public Game(Main plugin) {
        this.plugin = plugin;
        boardTask = new GameBoardTask(plugin);
        mapManager = new GameMapManager();

        stick = Utils.buildItem(plugin.getLang().getString("StickItemName", "&4&lStick"), UMaterial.STICK, 1, "KNOCKBACK:2");
        bow = Utils.buildItem(plugin.getLang().getString("BowItemName", "&5&lBow"), UMaterial.BOW, 1, "ARROW_KNOCKBACK:2");
        plate = Utils.buildItem(plugin.getLang().getString("PlateItemName", "&b&lJump Plate"), UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE, 1);
        speed = Utils.buildItem(plugin.getLang().getString("SpeedItemName", "&6&lSpeed"), UMaterial.FEATHER, 1);
        pearl = Utils.buildItem(plugin.getLang().getString("PearlItemName", "&2&lPearl"), UMaterial.ENDER_PEARL, 1);
    }

    /**
     * Setup is safe to call again: it removes all current players before reloading, and it leaves
     * setup false, with a logged error, when the leave location or the maps are missing.
     */
    public void setup() {
        // Enable BungeeCord Mode
        if (plugin.getConfig().getBoolean("BungeeCord.Enabled", false)) {
            bungeeCord = true;
            bungeeReturn = plugin.getConfig().getString("BungeeCord.Return", "Lobby");
        }

        if (setup) {
            // The loop runs over a copy because leaveGame removes each player from players, which
            // would break iteration over the live list.
            for (Player player : new HashSet<>(players)) {
                leaveGame(player, false);
            }
        }

        // Check if the leave location had been set
        if (!bungeeCord && !plugin.getConfig().contains("GameLeave")) {
            Utils.log("&4ERROR: Leave location was not found! &bIgnore if you use bungee mode! ");
            setup = false;
            return;
        }

        // Check if there are any maps
        if (!plugin.getConfig().contains("GameMaps")) {
            Utils.log("&4ERROR: No maps found! &bGet the map tool and create new map!");
            setup = false;
            return;
        }

        // Start map loader
        for (String key : plugin.getConfig().getConfigurationSection("GameMaps").getKeys(false)) {
            // Each map entry is stored as a JSON string under its key and parsed into a GameMap
            // with the same key; maps reloaded under an existing key replace the old ones.
            JSONObject jsonObject = new JSONObject(plugin.getConfig().getString("GameMaps." + key));
            mapManager.getMaps().put(key, new GameMap(jsonObject));
        }

        // Check if lobby is enabled and the spawn had been set
        if (plugin.getConfig().contains("GameLobby")) {
            // The offset moves the stored block location to the block centre and slightly upward.
            lobby = Utils.locFromString(plugin.getConfig().getString("GameLobby")).add(.5, .2, .5);
            // The lobby items are loaded only when a lobby exists; otherwise they stay null and
            // giveLobbyItems skips them.
            playItem = GameItem.get("PlayItem");
            settingsItem = GameItem.get("SettingsItem");
            leaveItem = GameItem.get("LeaveItem");
        }

        if (plugin.getConfig().contains("GameLeave")) {
            leave = Utils.locFromString(plugin.getConfig().getString("GameLeave")).add(.5, .2, .5);
        } else {
            // This fallback is reached only in BungeeCord mode, because outside it a missing
            // GameLeave already returned above; it uses the map that is current at setup time.
            leave = mapManager.get().getSpawnLoc();
        }

        setup = true;
    }

    public void joinGame(Player player) {
        if (players.contains(player)) {
            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Already_in_game")));
            return;
        }

        if (!setup) {
            // In BungeeCord mode an unconfigured game kicks ordinary players, since there is
            // nowhere to send them, while admins only get a message.
            if (bungeeCord && !player.hasPermission("knc.admin")) {
                player.kickPlayer(Main.getPrefix() + Utils.color("&4ERROR: The game is not configured!"));
            } else {
                player.sendMessage(Main.getPrefix() + Utils.color("&4ERROR: The game is not configured! &bTIP: Check your console for more details!"));
            }
            return;
        }

        // The player is added right away, so a second join call during the delay below is rejected
        // as already in game.
        players.add(player);

        // The inventory is backed up under the same conditions in which leaveGame restores it, so
        // the backup and the restore stay paired.
        if (!bungeeCord && !isAutoJoin()) {
            InventoryManager.getInstance().backupInv(player);
        }

        for (PotionEffect pe : player.getActivePotionEffects()) {
            player.removePotionEffect(pe.getType());
        }

        player.closeInventory();
        player.setGameMode(GameMode.SURVIVAL);
        player.setWalkSpeed(.2f);

        // Clearing and teleporting wait 3 ticks; without a lobby, the player goes straight to the
        // current map spawn with a kit and is marked as having one deployed.
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);

            if (lobby != null) {
                player.teleport(lobby);
                giveLobbyItems(player);
            } else {
                player.teleport(mapManager.get().getSpawnLoc());
                giveKit(player);
                plugin.getDB().getCache(player).setKitDeployed(true);
            }
        }, 3);

        boardTask.create(player);

        // The announcement is sent after the add, so the joining player also sees their own join
        // message.
        if (!player.hasPermission("knc.joinmessage.bypass") && plugin.getConfig().getBoolean("Settings.ShowJoinLeaveMessages", false)) {
            for (Player all : Main.getInstance().getGame().getPlayers()) {
                all.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Join_game").replace("<player>", player.getName())));
            }
        }
    }

    /**
     * quit means the player is disconnecting; in BungeeCord mode it skips the server transfer. A
     * player already in leaving is ignored, so repeated calls during a transfer do nothing.
     */
    public void leaveGame(Player player, boolean quit) {
        if (leaving.contains(player)) return;

        if (players.contains(player)) {
            // The message is sent before removal, so the leaving player also receives it.
            if (!player.hasPermission("knc.joinmessage.bypass") && plugin.getConfig().getBoolean("Settings.ShowJoinLeaveMessages", false)) {
                for (Player all : Main.getInstance().getGame().getPlayers()) {
                    all.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Left_game").replace("<player>", player.getName())));
                }
            }

            boardTask.remove(player);
            for (PotionEffect pe : player.getActivePotionEffects()) {
                player.removePotionEffect(pe.getType());
            }
            player.setWalkSpeed(.2f);
            player.closeInventory();
            plugin.getDB().getCache(player).setKitDeployed(false);

            // In BungeeCord mode the player goes to the lobby or, without one, to the current map
            // spawn; otherwise they go to the leave location set in setup.
            player.teleport(bungeeCord ? lobby != null ? lobby : mapManager.get().getSpawnLoc() : leave);
            players.remove(player);

            if (bungeeCord) {
                if (quit) return;
                leaving.add(player);
                Utils.connect(player, bungeeReturn);

                // If the player is still online and still listed as leaving 100 ticks after the
                // connect, they are kicked so they do not stay stuck between servers.
                Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                    if (player.isOnline() && leaving.contains(player)) {
                        player.kickPlayer(Utils.color("&cBungeecord &f/leave &cconnection timeout. &2Please rejoin!"));
                    }
                }, 5 * 20L);
            } else {
                if (!isAutoJoin()) {
                    InventoryManager.getInstance().restoreInv(player);
                }
            }
        } else {
            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Not_in_game")));
        }
    }

    public void giveKit(Player player) {
        InventoryManager im = InventoryManager.getInstance();
        // A saved kit layout from InventoryManager takes priority over the default kit.
        if (im.hasInv(player)) {
            im.loadInv(player);
        } else {
            giveDefaultKit(player);
        }
    }

    /**
     * Fixed layout: stick in slot 0, the player's chosen block in slot 1, bow in slot 2, plate,
     * speed and pearl in slots 6 to 8, and arrows in slot 9.
     */
    public void giveDefaultKit(Player player) {
        Cache cache = plugin.getDB().getCache(player);

        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.getInventory().setItem(0, stick);
        BlockAnimation block = BlockManager.getInstance().getByName(cache.getBlock());
        player.getInventory().setItem(1, getItem(block));
        player.getInventory().setItem(2, bow);
        player.getInventory().setItem(6, plate);
        player.getInventory().setItem(7, speed);
        player.getInventory().setItem(8, pearl);
        player.getInventory().setItem(9, arrow);
        player.updateInventory();
        player.getInventory().setHeldItemSlot(0);
    }

    public ItemStack getItem(BlockAnimation anim) {
        // An unknown block name falls back to the animation named "default".
        if (anim == null) anim = BlockManager.getInstance().getByName("default");

        // The stack is 64 of the animation's current material, renamed to the animation's coloured
        // name.
        ItemStack item = new ItemStack(anim.current());
        item.setAmount(64);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.color(anim.getName()));
        item.setItemMeta(meta);

        return item;
    }

    public void giveLobbyItems(Player player) {
        if (playItem != null) player.getInventory().setItem(playItem.getSlot(), playItem.getItem());
        if (settingsItem != null) player.getInventory().setItem(settingsItem.getSlot(), settingsItem.getItem());
        // The leave item is left out when Settings.BlockLeaveItem is true.
        if (leaveItem != null && !plugin.getConfig().getBoolean("Settings.BlockLeaveItem", false)) {
            player.getInventory().setItem(leaveItem.getSlot(), leaveItem.getItem());
        }

        player.updateInventory();
    }

    public boolean isOverHighBound(Location location) {
        // Both bound checks use the map that is current at call time, so the result changes when
        // the map changes.
        return location.getY() > mapManager.get().getPvpArea().getUpperY();
    }

    public boolean isOverLowBound(Location location) {
        return location.getY() < mapManager.get().getPvpArea().getLowerY();
    }

    public void broadcast(String msg) {
        for (Player player : players) {
            player.sendMessage(msg);
        }
    }

    public boolean isOverHighBound(Player player) {
        return isOverHighBound(player.getLocation());
    }

    public boolean isOverLowBound(Player player) {
        return isOverLowBound(player.getLocation());
    }

    public boolean hasLobby() {
        return lobby != null;
    }

    public GameMapTask getMapTask() {
        return mapManager.getMapTask();
    }

    public GameMapPoll getMapPoll() {
        return mapManager.getMapPoll();
    }

    public boolean contains(Player player) {
        return players.contains(player);
    }

    public boolean leaving(Player player) {
        return leaving.contains(player);
    }

    public void rmLeaving(Player player) {
        leaving.remove(player);
    }

    /**
     * The setting is read from the config on every call, so a config change applies without
     * running setup again.
     */
    public boolean isAutoJoin() {
        return plugin.getConfig().getBoolean("Settings.AutoJoin", false);
    }
}
