/*
 * Gives each player a private sidebar of up to 15 lines, kept in a static map by UUID so later
 * calls can find it. Each line is a team holding one colour-code entry: the entry's score sets the
 * row order, and the team's prefix and suffix carry the text. A helper can be used until
 * clearBoard, which drops it from the map and restores the main scoreboard.
 */
package me.syberex.knockioffa.util;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class BoardHelper {

    /**
     * A new helper for the same player replaces the earlier entry here without clearing it.
     */
    private static final HashMap<UUID, BoardHelper> CACHED_BOARDS = new HashMap<>();
    private Scoreboard board;
    private Objective obj;
    private Player p;


    @SuppressWarnings("UnusedReturnValue")
    public static BoardHelper create(Player player) {
        return new BoardHelper(player);
    }

    public static BoardHelper get(Player player) {
        return CACHED_BOARDS.get(player.getUniqueId());
    }

    public static void remove(Player player) {
        BoardHelper board = get(player);
        if (board == null) return;
        board.clearBoard();
    }

    public BoardHelper(Player p) {
        this.p = p;
        board = Bukkit.getScoreboardManager().getNewScoreboard();
        obj = board.registerNewObjective("KBFFA", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        // Each team's entry is a distinct colour-code string, so the lines show no visible name.
        for (int x = 1; x <= 15; x++) {
            Team tm = board.registerNewTeam("Slot_" + x);
            tm.addEntry(getEntry(x));
        }
        p.setScoreboard(board);
        CACHED_BOARDS.put(p.getUniqueId(), this);
    }

    public void setTitle(String title) {
        if (title.length() > 32) title = title.substring(0, 32);
        if (!obj.getDisplayName().equals(color(title))) obj.setDisplayName(color(title));
    }

    public void setSlot(int slot, String text) {
        Team tm = board.getTeam("Slot_" + slot);
        String entry = getEntry(slot);

        // The score equals the slot number, so higher slots sit higher on the sidebar.
        if (!board.getEntries().contains(entry)) obj.getScore(entry).setScore(slot);

        String prefix = "";
        String suffix = "";

        // Text longer than 16 characters is split into a 16-character prefix and a suffix capped
        // at 16. A colour code cut in half moves whole to the suffix, and the suffix inherits the
        // prefix's last colours. For example, '§aHello World 123456' gives the prefix '§aHello
        // World 12' and the suffix '§a3456'.
        if (text.length() <= 16) {
            prefix = text;
        } else {

            String first = text.substring(0, 16);
            String second = text.substring(16, text.length());

            if (first.endsWith("§")) {
                first = first.substring(0, first.length() - 1);
                second = "§" + second;
            }

            second = ChatColor.getLastColors(first) + second;


            prefix = first;
            suffix = second.substring(0, Math.min(second.length(), 16));
            if (suffix.endsWith("§")) {
                suffix = suffix.substring(0, suffix.length() - 1);
            }

        }
        if (!tm.getPrefix().equals(prefix)) tm.setPrefix(color(prefix));
        if (!tm.getSuffix().equals(suffix)) tm.setSuffix(color(suffix));
    }

    public void removeSlot(int slot) {
        String entry = getEntry(slot);
        if (board.getEntries().contains(entry)) board.resetScores(entry);
    }

    public void setSlotsFromList(List<String> list) {
        while (list.size() > 15) list.remove(list.size() - 1);
        int slot = list.size();

        if (slot < 15) for (int x = (slot + 1); x <= 15; x++) removeSlot(x);

        for (String line : list) {
            setSlot(slot, line);
            slot--;
        }
    }

    public void clearBoard() {
        CACHED_BOARDS.remove(p.getUniqueId());
        // The fields are nulled afterwards, so the other methods of this helper can no longer be
        // used.
        if (p.isOnline()) p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        board.clearSlot(DisplaySlot.SIDEBAR);
        for (Team t : board.getTeams()) t.unregister();
        for (Objective ot : board.getObjectives()) ot.unregister();
        p = null;
        obj = null;
        board = null;
    }

    public Player getPlayer() {
        return p;
    }

    // Utils
    private String getEntry(int slot) {
        // Each slot from 1 to 15 maps to a different colour-code string.
        return ChatColor.values()[slot].toString();
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
