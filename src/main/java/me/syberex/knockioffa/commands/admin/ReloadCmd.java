/*
 * Reloads the game and then each of the plugin's singleton managers, for any sender. The game's
 * setup runs first and its success message is sent before the managers reload. Then blocks,
 * trails, kill effects, kill sounds, events and ranks each load again, in that order, followed by
 * NPCs. The closing warning tells the sender that some config changes still need a server restart.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.managers.NpcManager;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.managers.elo.RankManager;
import me.syberex.knockioffa.managers.events.EventManager;
import me.syberex.knockioffa.managers.killeffects.KillEffectManager;
import me.syberex.knockioffa.managers.killsounds.KillSoundManager;
import me.syberex.knockioffa.managers.trails.TrailManager;

import org.bukkit.command.CommandSender;

public class ReloadCmd implements BaseCommand {

    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {

        // The first success message is sent right after this call, so it reports only the game
        // setup and not the managers that follow.
        plugin.getGame().setup();

        sender.sendMessage(Main.getPrefix() + Utils.color("&bGame &aReloaded sucessfully!"));


        BlockManager.getInstance().loadBlocks();
        TrailManager.getInstance().loadTrails();
        KillEffectManager.getInstance().loadKillEffects();
        KillSoundManager.getInstance().loadKillSounds();
        EventManager.getInstance().loadEvents();
        RankManager.getInstance().loadRanks();

        // Only NPC loading is guarded: if it throws, the stack trace goes to the server log and
        // the sender still gets both closing messages.
        try {
            NpcManager.getInstance().loadNPCs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        sender.sendMessage(Main.getPrefix() + Utils.color("&bManager\u00b4s &aReloaded sucessfully!"));
        sender.sendMessage(Main.getPrefix() + Utils.color("&4Warning: &cSome configuration changes need restart the server to take effect!"));
    }

    @Override
    public String help() {
        return "&6 /knc reload";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
