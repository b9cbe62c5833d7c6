// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jitse.npclib.api.NPC;
import net.jitse.npclib.api.skin.Skin;
import net.jitse.npclib.api.state.NPCSlot;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

// No packets: an NPC only keeps its state and the players it is shown to.
public final class NPCLib {

    private static final List<NPC> LIVE = new ArrayList<>();

    public NPCLib(JavaPlugin plugin) {
    }

    /**
     * Always true here; NPCLib reports whether it supports the running server version.
     */
    public boolean isSupported() {
        return true;
    }

    public NPC createNPC(List<String> text) {
        return new SimpleNPC(text);
    }

    // Stand-in only: the created, not yet destroyed NPCs in creation order (the console clicks them).
    public static List<NPC> getLiveNPCs() {
        return Collections.unmodifiableList(LIVE);
    }

    private static final class SimpleNPC implements NPC {
        private final List<String> text;
        private final Set<Player> shown = new HashSet<>();
        private Location location;
        private boolean created;

        SimpleNPC(List<String> text) {
            this.text = text;
        }

        @Override
        public NPC setItem(NPCSlot slot, ItemStack item) {
            return this;
        }

        @Override
        public NPC setLocation(Location location) {
            this.location = location;
            return this;
        }

        @Override
        public NPC setSkin(Skin skin) {
            return this;
        }

        @Override
        public NPC create() {
            if (!created) LIVE.add(this);
            created = true;
            return this;
        }

        @Override
        public void destroy() {
            LIVE.remove(this);
            created = false;
            shown.clear();
        }

        @Override
        public boolean isShown(Player player) {
            return shown.contains(player);
        }

        @Override
        public void show(Player player) {
            shown.add(player);
        }

        @Override
        public void hide(Player player) {
            shown.remove(player);
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public List<String> getText() {
            return text;
        }
    }
}
