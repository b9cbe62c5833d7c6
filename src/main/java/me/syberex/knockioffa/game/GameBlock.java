/*
 * Ties a location to a player and to that player's own copy of a block animation, along with the
 * time of its last update. Game keeps these in its blocks list. Each constructor clones the
 * animation instead of keeping the registered instance, and a missing or unknown animation falls
 * back to a clone of the one at index 0. The player-only constructor looks up the player's cache
 * and uses the block name chosen there.
 */
package me.syberex.knockioffa.game;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.blockanimations.BlockAnimation;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GameBlock {

    @Getter
    private final Player player;

    @Getter
    private final Location loc;

    @Getter
    private final BlockAnimation blockAnimation;

    /**
     * The timestamp is set when the object is created and refreshed only by setLastUpdate, in
     * epoch milliseconds.
     */
    @Getter
    private long lastUpdate = System.currentTimeMillis();

    public GameBlock(Player player, Location loc) {
        this(Main.getInstance().getDB().getCache(player), loc);
    }

    public GameBlock(Cache cache, Location loc) {
        this.player = cache.getPlayer();
        this.loc = loc;
        BlockAnimation ba = BlockManager.getInstance().getByName(cache.getBlock());
        // An unknown name from the cache gives null, which falls back to the animation at index 0.
        this.blockAnimation = ba == null ? BlockManager.getInstance().getByIndex(0).clone() : ba.clone();
    }

    public GameBlock(Player player, BlockAnimation ba, Location loc) {
        this.player = player;
        // A null animation gets the same index-0 fallback here as in the cache-based constructor.
        this.blockAnimation = ba == null ? BlockManager.getInstance().getByIndex(0).clone() : ba.clone();
        this.loc = loc;
    }

    public void setLastUpdate() {
        this.lastUpdate = System.currentTimeMillis();
    }
}
