/*
 * Handles the command that places a named NPC where the player stands. A name already under
 * "GameNPCs" is refused, so an existing NPC has to be removed first. The location is saved to the
 * config before the NPC is spawned, so the entry stays even when spawning fails, and the reply
 * message tells the player which of the two happened. On success the NPC is shown to every online
 * player.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.managers.NpcManager;

import net.jitse.npclib.api.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetNpcCmd implements BaseCommand {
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

            if (plugin.getConfig().contains("GameNPCs." + arg)) {
                player.sendMessage(Main.getPrefix() + Utils.color("&cThis npc already exists."));
                return;
            }

            // The location is cloned once, so the saved string and the spawned NPC use the same
            // position even if the player moves.
            Location location = player.getLocation().clone();

            // Writing the config before the spawn lets a failed spawn still leave an entry, which
            // NpcsCmd will list and RemoveNpcCmd can delete.
            plugin.getConfig().set("GameNPCs." + arg, Utils.locToString(location, true));
            plugin.getConfig().save();
            plugin.getConfig().reload();

            // loadNPC returning null is the sign that the NPC could not be spawned.
            NPC npc = NpcManager.getInstance().loadNPC(arg, location);
            if (npc != null) {
                // Only players online right now are shown the NPC, and the isShown check avoids
                // showing it twice to anyone who already sees it.
                Bukkit.getOnlinePlayers().forEach(onlinePlayer -> {
                    if (!npc.isShown(onlinePlayer)) npc.show(onlinePlayer);
                });
                player.sendMessage(Main.getPrefix() + Utils.color("&bNPC: &7" + arg + " &aPlaced sucessfully!"));
            } else {
                player.sendMessage(Main.getPrefix() + Utils.color("&bNPC: &7" + arg + " &aConfig generated, but npc cannot be placed, make sure this version support's the NPC."));
            }
        }
    }

    @Override
    public String help() {
        return "&6 /knc setnpc <name>";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
