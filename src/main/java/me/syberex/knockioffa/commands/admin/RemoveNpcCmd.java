/*
 * Handles the command that deletes a saved NPC by name. The config decides whether the NPC exists.
 * The live NPC found by that name is destroyed if there is one, and then the config entry is
 * removed, saved and reloaded.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.managers.NpcManager;

import net.jitse.npclib.api.NPC;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveNpcCmd implements BaseCommand {

    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (args.length == 0) {
                player.sendMessage(Main.getPrefix() + Utils.color(help()));
                return;
            }

            String arg = args[0];

            // An NPC that is spawned but has no config entry cannot be removed here, because this
            // check comes first.
            if (!plugin.getConfig().contains("GameNPCs." + arg)) {
                player.sendMessage(Main.getPrefix() + Utils.color("&cThis npc not exists."));
                return;
            }

            NPC npc = NpcManager.getInstance().getByName(arg);
            // getByName may return null, for example when the NPC could not be spawned, and then
            // only the config entry is deleted.
            if (npc != null) npc.destroy();


            // Setting the value to null deletes the NPC's key from the "GameNPCs" section.
            plugin.getConfig().set("GameNPCs." + arg, null);
            plugin.getConfig().save();
            plugin.getConfig().reload();

            player.sendMessage(Main.getPrefix() + Utils.color("&bNPC: &7" + arg + " &cRemoved sucessfully!"));
        }
    }

    @Override
    public String help() {
        return "&6 /knc removenpc <name>";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
