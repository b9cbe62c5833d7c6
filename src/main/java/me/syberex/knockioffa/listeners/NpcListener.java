/*
 * Opens the shared settings menu when a player in a set-up game interacts with an NPC from the NPC
 * library.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.menus.SettingsMenu;

import net.jitse.npclib.api.events.NPCInteractEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NpcListener implements Listener {

    private final Main plugin;

    public NpcListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onNPCInteract(NPCInteractEvent event) {
        Player player = event.getWhoClicked();
        // Clicks on an NPC by players outside a set-up game do nothing here.
        if (!plugin.getGame().isSetup() || !plugin.getGame().contains(player)) return;

        SettingsMenu.MENU.openInventory(player);
    }


}
