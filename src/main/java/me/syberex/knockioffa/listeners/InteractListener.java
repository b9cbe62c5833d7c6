/*
 * Handles a player's right clicks, inventory clicks and armor stand clicks while they are in a
 * set-up game. Right clicks take one of two paths. Once the kit is deployed, or when the game has
 * no lobby, only the feather speed boost is handled. Otherwise the interaction is cancelled and
 * the held item is matched with isSimilar against the lobby items for play, settings and leave.
 * The speed boost and the inventory lock both read the shared CooldownManager singleton, and
 * players flagged as leaving have every interaction and click cancelled before any other check.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.CooldownManager;
import me.syberex.knockioffa.managers.events.EventManager;
import me.syberex.knockioffa.managers.events.types.DoubleJump;
import me.syberex.knockioffa.managers.events.types.ExtraSpeed;
import me.syberex.knockioffa.menus.SettingsMenu;
import me.syberex.knockioffa.util.ActionBar;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class InteractListener implements Listener {

    private final Main plugin;

    public InteractListener(Main plugin) {
        this.plugin = plugin;
    }

    // Kit & more
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        final Player player = e.getPlayer();
        Game game = plugin.getGame();
        // Leaving players are blocked before the in-game check, so they cannot use items or blocks
        // on the way out.
        if (game.leaving(player)) {
            e.setCancelled(true);
            if (e.hasBlock()) e.setUseInteractedBlock(Event.Result.DENY);
            return;
        }
        // Check if in game
        if (!game.isSetup() || !game.contains(player))
            return;
        if (player.getGameMode() == GameMode.CREATIVE)
            return; // Ignore gamemode creative players.

        // Only right clicks trigger items; left clicks and physical actions such as stepping on
        // pressure plates pass through untouched.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
        // Kit
        ItemStack item = e.getItem();
        if (item == null) return; // Nothing happens

        Cache cache = plugin.getDB().getCache(player);
        // After the kit is given, or in a game without a lobby, only the feather ability is
        // handled and the event is left uncancelled.
        if (cache.isKitDeployed() || !game.hasLobby()) {
            // Speed cooldown
            if (item.getType() == Material.FEATHER && CooldownManager.getInstance().hasSpeed(player)) {
                CooldownManager.getInstance().addSpeedCooldown(player);
                int slot = player.getInventory().first(Material.FEATHER);
                player.getInventory().getItem(slot).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                player.getInventory().getItem(slot).setAmount(10);
                ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Speed_cooldown")));
                // Doubles the walk speed from 0.2 for the length of the cooldown; it is set back
                // to 0.2 only when the task ends or stops early.
                player.setWalkSpeed(.4f);
                // Runs once a second from the first tick. i counts 10 down to 1 as the feather
                // stack size, so the boost lasts about ten seconds before the eleventh run (i ==
                // 0) restores the item.
                new BukkitRunnable() {
                    int i = 10;

                    @Override
                    public void run() {
                        // A player who went offline loses the cooldown entry, so the next session
                        // starts with the ability available.
                        if (!player.isOnline()) {
                            CooldownManager.getInstance().removeSpeedCooldown(player);
                            cancel();
                            return;
                        }
                        // If the cooldown was cleared elsewhere while the count is still running,
                        // the boost ends early and this task stops.
                        if (CooldownManager.getInstance().hasSpeed(player) && i > 0) {
                            player.setWalkSpeed(.2f);
                            cancel();
                            return;
                        }

                        // Without a feather in the inventory the count still drops each second, so
                        // the cooldown keeps running.
                        if (!player.getInventory().contains(Material.FEATHER)) {
                            i--;
                            return;
                        }
                        int slot = player.getInventory().first(Material.FEATHER);
                        ItemStack speed = player.getInventory().getItem(slot);
                        if (i > 0) {
                            if (!speed.containsEnchantment(Enchantment.DURABILITY))
                                speed.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                            speed.setAmount(i);
                            player.updateInventory();
                            i--;
                        } else {
                            // Swaps the countdown stack for the game's stock speed item, replacing
                            // the glowing stack whose size showed the seconds left.
                            player.getInventory().setItem(slot, plugin.getGame().speed);
                            player.updateInventory();
                            player.setWalkSpeed(.2f);
                            ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Speed_recharged")));
                            CooldownManager.getInstance().removeSpeedCooldown(player);
                            cancel();
                        }
                    }
                }.runTaskTimer(plugin, 0, 20L);
            }
            return;
        }

        // Lobby players holding an item get no vanilla use of it or of the clicked block.
        e.setCancelled(true);
        if (e.hasBlock()) e.setUseInteractedBlock(Event.Result.DENY);

        if (game.getPlayItem() != null && (game.getPlayItem().getItem().isSimilar(item))) {
            // While the map task is frozen, the play item only plays a sound and no kit is given.
            if (game.getMapTask().isFreezed()) {
                player.playSound(player.getLocation(), Sounds.CAT_MEOW.bukkitSound(), 2, 2);
                return;
            }
            // Marks the kit as deployed before giving it, so later right clicks take the combat
            // branch above.
            cache.setKitDeployed(true);
            game.giveKit(player);
            player.teleport(game.getMapManager().get().getSpawnLoc());
            player.playSound(player.getLocation(), Sounds.CHICKEN_EGG_POP.bukkitSound(), 2, 2);
            // Gives the joining player the potion effect of each ExtraSpeed or DoubleJump event
            // already running; other event types add nothing here.
            for (me.syberex.knockioffa.managers.events.Event event : EventManager.getInstance().getRunning()) {
                if (event instanceof ExtraSpeed) {
                    player.addPotionEffect(((ExtraSpeed) event).getEffect());
                } else if (event instanceof DoubleJump) {
                    player.addPotionEffect(((DoubleJump) event).getEffect());
                }
            }
            return;
        }

        if (game.getSettingsItem() != null && (game.getSettingsItem().getItem().isSimilar(item))) {
            SettingsMenu.MENU.openInventory(player);
            return;
        }

        // With Settings.BlockLeaveItem set to true (default false), the leave item does nothing
        // here.
        if (!plugin.getConfig().getBoolean("Settings.BlockLeaveItem", false)) {
            if (game.getLeaveItem() != null && (game.getLeaveItem().getItem().isSimilar(item))) {
                player.performCommand("knc leave");
            }
        }
    }

    /**
     * Runs at HIGHEST priority, so this cancel decision comes after handlers of lower priority.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInvClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        Game game = plugin.getGame();
        if (game.leaving(player)) {
            e.setCancelled(true);
            return;
        }
        // Check if in game
        if (!game.isSetup() || !game.contains(player))
            return;
        if (player.getGameMode() == GameMode.CREATIVE)
            return;

        Inventory inventory = e.getClickedInventory();
        // Only clicks in the player's own inventory are locked; other inventories such as menus,
        // and players in the game's editors collection, are left alone.
        if (inventory == null || !inventory.equals(player.getInventory()) || Main.getInstance().getGame().editors.contains(player))
            return;

        ItemStack item = e.getCurrentItem();
        // An empty slot, or the bow while hasBow reports it available, may be clicked freely;
        // every other item stays in its slot.
        if (item == null || (item.getType() == UMaterial.BOW.getMaterial() && CooldownManager.getInstance().hasBow(player)))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent e) { // Prevent armor stand interaction
        // Only armor stands carrying the KBFFA_ARMOR metadata are protected; other armor stands
        // behave normally.
        if (e.getRightClicked() instanceof ArmorStand) {
            if (e.getRightClicked().hasMetadata("KBFFA_ARMOR")) e.setCancelled(true);
        }
    }

}
