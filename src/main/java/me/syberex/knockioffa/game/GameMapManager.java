/*
 * Keeps the loaded maps in insertion order with a cursor into them, and owns the game's single map
 * poll and map rotation task. next and previous move the cursor with wraparound; get and getName
 * read at the cursor.
 */
package me.syberex.knockioffa.game;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.syberex.knockioffa.Main;

public class GameMapManager {

    /**
     * Linked order keeps each cursor position pointing at the same map across calls.
     */
    private final Map<String, GameMap> maps = new LinkedHashMap<>();
    private int index = 0;
    private final GameMapPoll mapPoll = new GameMapPoll();
    private final GameMapTask mapTask;

    public GameMapManager(HashMap<String, GameMap> map) {
        maps.putAll(map);
        mapTask = new GameMapTask(Main.getInstance());
    }

    public GameMapManager() {
        mapTask = new GameMapTask(Main.getInstance());
    }

    public GameMapPoll getMapPoll() {
        return mapPoll;
    }

    public GameMapTask getMapTask() {
        return mapTask;

    }

    public boolean hasNext() {
        // With one map there is nothing to rotate to.
        return maps.size() > 1;
    }

    public GameMap next() {
        index++;
        // Example with three maps: from 2, next gives 3, which wraps to 0.
        if (index >= maps.size()) {
            index = 0;
        }
        return (GameMap) maps.values().toArray()[index];
    }

    public GameMap get() {
        // A deleted map may leave the index past the end.
        if (index >= maps.size()) index = 0;
        return (GameMap) maps.values().toArray()[index];
    }

    public GameMap previous() {
        index--;
        // From 0, previous wraps to the last map.
        if (index <= -1) {
            index = maps.size() - 1;
        }
        return (GameMap) maps.values().toArray()[index];
    }

    public String getName() {
        if (index >= maps.size()) index = 0;
        return (String) maps.keySet().toArray()[index];
    }

    public Map<String, GameMap> getMaps() {
        return maps;
    }
}
