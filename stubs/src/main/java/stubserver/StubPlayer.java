// Stand-in server: a plain implementation of the Bukkit Player for the console and tests; what it receives is printed.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class StubPlayer extends StubLiving implements Player {

    boolean online, op;
    final Set<String> permissions = new HashSet<>();
    GameMode gameMode = GameMode.SURVIVAL;
    float walkSpeed = 0.2f;
    int foodLevel = 20;
    final StubInventory.Own inventory = new StubInventory.Own();
    private final StubInventory crafting = new StubInventory(5, "Crafting");
    // The open menu (top inventory), or null when only the player's own inventory is open.
    Inventory menu;
    ItemStack cursor;
    Scoreboard scoreboard;
    // Counts teleports, so a move can tell whether a handler teleported the player meanwhile.
    int teleports;
    private final Spigot spigot = new Spigot() {
        @Override
        public void respawn() {
            StubPlayer.this.respawn();
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            tell((position == ChatMessageType.ACTION_BAR ? "actionbar: " : "") + BaseComponent.toPlainText(components));
        }
    };

    StubPlayer(StubServer server, String name) {
        super(server, server.world.getSpawnLocation(), name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        scoreboard = server.mainScoreboard;
    }

    private class View extends InventoryView {
        final Inventory top;

        View(Inventory top) {
            this.top = top;
        }

        public Inventory getTopInventory() {
            return top;
        }

        public HumanEntity getPlayer() {
            return StubPlayer.this;
        }
    }

    private void call(Event event) {
        server.pluginManager.callEvent(event);
    }

    // Prints what the player receives, colour codes stripped; nothing reaches a player who is offline.
    void tell(String text) {
        if (online) for (String line : StubServer.plain(text).split("\n")) server.print("[to " + name + "] " + line);
    }

    // A hit from damager (attacker = the player to credit): EntityDamageByEntityEvent, then health, a push away from the attacker, death.
    boolean damage(Entity damager, Player attacker, DamageCause cause, double amount) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, this, cause, amount);
        call(event);
        if (event.isCancelled()) return false;
        lastDamageCause = event;
        lastDamager = attacker;
        lastDamagedAt = server.scheduler.now;
        Location from = (attacker != null ? attacker : damager).getLocation();
        double dx = location.getX() - from.getX(), dz = location.getZ() - from.getZ();
        double length = Math.max(Math.sqrt(dx * dx + dz * dz), 1e-9);
        velocity = new Vector(dx / length * 0.4, 0.4, dz / length * 0.4);
        setHealth(Math.max(0, health - event.getDamage()));
        return true;
    }

    /**
     * The event's keep-inventory and dropped-experience settings are not read here: the inventory
     * is always cleared and every item dropped, unlike a server, which honours them.
     */
    @Override
    void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item);
        for (ItemStack item : inventory.getArmorContents()) if (item != null) drops.add(item);
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, getKiller() != null ? name + " was slain by " + getKiller().getName() : name + " died");
        call(event);
        dead = true;
        inventory.clear();
        inventory.setArmorContents(null);
        for (ItemStack drop : event.getDrops()) server.world.dropItem(location, drop);
        if (event.getDeathMessage() != null) for (Player p : server.getOnlinePlayers()) p.sendMessage(event.getDeathMessage());
    }

    /**
     * Unlike a server, a respawn here resets only health, damager, fall distance, effects and
     * location; the food level is left as it was.
     */
    void respawn() {
        if (!dead) return;
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, server.world.getSpawnLocation(), false);
        call(event);
        health = 20;
        dead = false;
        lastDamager = null;
        fallDistance = 0;
        effects.clear();
        location = event.getRespawnLocation().clone();
    }

    void quit() {
        if (!online) return;
        closeInventory();
        call(new PlayerQuitEvent(this, name + " left the game"));
        online = false;
    }

    // A click in the open view: below the menu's size a menu slot, else a slot of the player's own inventory.
    void click(int slot) {
        Inventory clicked = menu != null && slot < menu.getSize() ? menu : inventory;
        int index = clicked == inventory && menu != null ? slot - menu.getSize() : slot;
        if (index < 0 || index >= clicked.getSize()) throw new IllegalArgumentException("No slot " + slot + " in the open view");
        InventoryClickEvent event = new InventoryClickEvent(getOpenInventory(), index, clicked);
        call(event);
        if (event.isCancelled()) return;
        // Not cancelled: the item goes onto the cursor and the cursor's item into the slot, as a left click does.
        ItemStack taken = clicked.getItem(index);
        clicked.setItem(index, cursor);
        cursor = taken;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        tell(message);
    }

    /**
     * An op holds every permission here, whereas on a server op status grants only permissions
     * whose default allows ops, and a permission that defaults to false stays unset.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        call(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        teleports++;
        return true;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /**
     * No PlayerKickEvent is fired in this stub, so listeners cannot cancel the kick or change its
     * message as they can on a server.
     */
    public void kickPlayer(String message) {
        if (!online) return;
        server.print("[kick " + name + "] " + StubServer.plain(message));
        quit();
    }

    /**
     * Location, volume and pitch are ignored; only the sound's name is printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        tell("sound: " + sound);
    }

    /**
     * The fade and stay times are ignored here.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        tell("title: " + (title == null ? "" : title) + " | subtitle: " + (subtitle == null ? "" : subtitle));
    }

    // Checks the channel as a server does, then prints the message's UTF strings (BungeeCord writes them with writeUTF).
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.channels.getOrDefault(source, Collections.emptySet()).contains(channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
        }
        List<String> strings = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) strings.add(in.readUTF());
        } catch (IOException ex) {
            strings.add("(" + message.length + " bytes)");
        }
        if (online) server.print("[plugin message to " + name + "] " + channel + ": " + String.join(" ", strings));
    }

    public void setWalkSpeed(float value) {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too high");
        walkSpeed = value;
    }

    /**
     * Empty in this stub; on a server this resends the whole inventory to the client.
     */
    public void updateInventory() {
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Spigot spigot() {
        return spigot;
    }

    public StubInventory.Own getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return new View(menu != null ? menu : crafting);
    }

    // Closes a menu already open, then opens this one unless InventoryOpenEvent is cancelled.
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        View view = new View(inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        call(event);
        if (event.isCancelled()) return null;
        menu = inventory;
        return view;
    }

    public void closeInventory() {
        if (menu == null) return;
        View view = new View(menu);
        menu = null;
        call(new InventoryCloseEvent(view));
        // The item on the cursor goes back into the inventory, as on a server.
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.held);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(inventory.held, item);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }
}
