// Stand-in server: a plain Bukkit scoreboard with objectives, scores and teams.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StubScoreboard implements Scoreboard {

    private final Map<String, Obj> objectives = new LinkedHashMap<>();
    private final Map<String, Tm> teams = new LinkedHashMap<>();

    /**
     * The criteria is ignored, so scores change only through setScore, whereas on a server
     * criteria such as health update scores by themselves.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj obj = new Obj(name);
        objectives.put(name, obj);
        return obj;
    }

    public Set<Objective> getObjectives() {
        return new HashSet<>(objectives.values());
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Tm team = new Tm(name);
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Set<Team> getTeams() {
        return new HashSet<>(teams.values());
    }

    // The entries that hold a score in some objective.
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Obj obj : objectives.values()) entries.addAll(obj.scores.keySet());
        return entries;
    }

    public void resetScores(String entry) {
        for (Obj obj : objectives.values()) obj.scores.remove(entry);
    }

    public void clearSlot(DisplaySlot slot) {
        for (Obj obj : objectives.values()) if (obj.slot == slot) obj.slot = null;
    }

    // The sidebar: its title, then its lines top to bottom (team prefix + entry + suffix), colour codes stripped.
    List<String> sidebar() {
        List<String> lines = new ArrayList<>();
        for (Obj obj : objectives.values()) {
            if (obj.slot != DisplaySlot.SIDEBAR) continue;
            lines.add(StubServer.plain(obj.displayName));
            List<Map.Entry<String, Integer>> scores = new ArrayList<>(obj.scores.entrySet());
            // Every score is listed and ties keep insertion order, unlike a client's sidebar,
            // which shows at most the 15 highest and orders ties by entry name.
            scores.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> e : scores) {
                String line = e.getKey();
                for (Tm team : teams.values()) if (team.entries.contains(line)) line = team.prefix + line + team.suffix;
                lines.add(StubServer.plain(line));
            }
        }
        return lines;
    }

    private class Obj implements Objective {
        final String name;
        final Map<String, Integer> scores = new LinkedHashMap<>();
        String displayName;
        DisplaySlot slot;

        Obj(String name) {
            this.name = name;
            this.displayName = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            // One objective per slot, as on the real server.
            clearSlot(slot);
            this.slot = slot;
        }

        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }

        public void unregister() {
            objectives.remove(name);
        }
    }

    private class Tm implements Team {
        final String name;
        final Set<String> entries = new LinkedHashSet<>();
        String prefix = "", suffix = "";

        Tm(String name) {
            this.name = name;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        // An entry is on one team at a time.
        public void addEntry(String entry) {
            for (Tm team : teams.values()) team.entries.remove(entry);
            entries.add(entry);
        }

        public void unregister() {
            teams.remove(name);
        }
    }
}
