/*
 * Swaps the positions of randomly paired game players when the event starts and swaps them back
 * when it ends. playEvent records each pair in swapped, and endEvent walks the same map to reverse
 * the teleports before clearing it.
 */
package me.syberex.knockioffa.managers.events.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.database.DBManager;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.events.Event;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Swap extends Event {

    private final HashMap<Player, Player> swapped;

    public Swap(String displayName, int delay, int duration) {
        super(displayName, delay, duration);
        this.swapped = new HashMap<>();
    }

    @Override
    protected void playEvent() {
        final Game game = getGame();
        final List<Player> players = new ArrayList<>(game.getPlayers());
        Collections.shuffle(players);
        int last = players.size() - 1;
        DBManager db = Main.getInstance().getDB();

        // pair players from both ends of the shuffled list
        for (int i = 0; i < players.size(); ++i) {
            final Player a = players.get(i);
            final Player b = players.get(last--);

            if (db.getCache(b).isKitDeployed()
                    && db.getCache(a).isKitDeployed()
                    && !this.swapped.containsKey(a) && !this.swapped.containsKey(b)
                    && !this.swapped.containsValue(a) && !this.swapped.containsValue(b)) {
                this.swapped.put(a, b);

                // The location is copied before a moves, so b lands on a's old spot; 20 no-damage
                // ticks protect each player for about a second.
                final Location loc = a.getLocation().clone();
                a.setNoDamageTicks(20);
                a.teleport(b.getLocation());
                b.setNoDamageTicks(20);
                b.teleport(loc);
            }
        }
    }

    @Override
    public void endEvent() {
        final Game game = getGame();
        DBManager db = Main.getInstance().getDB();
        for (Map.Entry<Player, Player> entry : this.swapped.entrySet()) {
            final Player a = entry.getKey();
            final Player b = entry.getValue();

            // A pair is not swapped back if either player has left the game or no longer has a kit
            // deployed.
            if (game.contains(a) && game.contains(b) && db.getCache(a).isKitDeployed() && db.getCache(b).isKitDeployed()) {
                Location loc = a.getLocation().clone();
                a.setNoDamageTicks(20);
                a.teleport(b.getLocation());
                b.setNoDamageTicks(20);
                b.teleport(loc);
            }
        }

        this.swapped.clear();
    }
}
