/*
 * Creates and tracks NPCs at locations stored under the GameNPCs config section, keyed by
 * lowercased name. The constructor sets up the NPC library once. If that fails, the library stays
 * null and every load does nothing because isSupported is false. loadNPCs tears down all current
 * NPCs and fetches one skin shared by all of them. It then builds each NPC through loadNPC and
 * shows it to the players online at that moment.
 */
package me.syberex.knockioffa.managers;

import java.util.HashMap;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.UMaterial;

import net.jitse.npclib.NPCLib;
import net.jitse.npclib.api.NPC;
import net.jitse.npclib.api.skin.MineSkinFetcher;
import net.jitse.npclib.api.skin.MojangSkinFetcher;
import net.jitse.npclib.api.skin.Skin;
import net.jitse.npclib.api.state.NPCSlot;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class NpcManager {
    private static NpcManager instance;

    public static NpcManager getInstance() {
        if (instance == null) {
            instance = new NpcManager();
        }
        return instance;
    }

    private final HashMap<String, NPC> npcs = new HashMap<>();
    private Skin skin = null;
    private final NPCLib npcLib;
    private final Main plugin = Main.getInstance();

    /**
     * Errors here are logged rather than thrown, so the plugin keeps loading without NPCs.
     */
    private NpcManager() {
        NPCLib library = null;
        try {
            library = new NPCLib(plugin);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.log("&cNPCLibrary generated an error in the initialization: &f" + ex);
        }
        npcLib = library;
    }

    public void loadNPCs() {
        if (!isSupported()) return;

        // Clears the previous NPCs first so a reload does not leave duplicates in the world or the
        // map.
        this.destroyAll();
        if (plugin.getConfig().isSet("GameNPCs")
                && !plugin.getConfig().getConfigurationSection("GameNPCs").getKeys(false).isEmpty()) {
            boolean useMineSkin = plugin.getConfig().getBoolean("Game.UseMineSkinForSkins", false);
            String skinId = plugin.getConfig().getString("Game.NPCSkin", null);
            // A missing Game.NPCSkin falls back to a fixed built-in skin id.
            if (skinId == null) {
                skinId = "e5cc256c-6d7d-46f6-b05a-fad8f539fded";
            }
            // The skin is fetched once with the library's synchronous call, and the result is
            // reused for every NPC below.
            if (useMineSkin) {
                skin = MineSkinFetcher.fetchSkinFromIdSync(skinId);
            } else {
                skin = MojangSkinFetcher.fetchSkinFromIdSync(skinId);
            }
            for (String key : plugin.getConfig().getConfigurationSection("GameNPCs").getKeys(false)) {
                String loc = plugin.getConfig().getString("GameNPCs." + key);
                // A bad location string or a creation failure only skips that key; the remaining
                // keys are still loaded.
                try {
                    NPC npc = this.loadNPC(key, Utils.locFromString(loc));
                    if (npc != null) {
                        Bukkit.getOnlinePlayers().forEach(player -> {
                            if (!npc.isShown(player)) {
                                npc.show(player);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utils.log("&cError while creating a new NPC at: " + loc + " key: " + key + " Ex: " + ex);
                }
            }
        }
    }

    public NPC loadNPC(String key, Location location) {
        if (!isSupported()) return null;
        // Centers the NPC on its block, so x 10.7 becomes 10.5; this changes the passed Location
        // itself.
        location.setX(location.getBlockX() + 0.5);
        location.setZ(location.getBlockZ() + 0.5);
        List<String> holoText = Utils.color(plugin.getLang().getStringList("NPCHologram"));
        NPC npc = npcLib.createNPC(holoText);
        npc.setItem(NPCSlot.MAINHAND, UMaterial.BOOK.getItemStack());
        npc.setLocation(location);
        if (skin != null) {
            npc.setSkin(skin);
        }
        npc.create();
        // Keys are lowercased so getByName is case-insensitive; a second NPC with the same key
        // replaces the stored entry.
        npcs.put(key.toLowerCase(), npc);
        return npc;
    }

    public boolean isSupported() {
        return npcLib != null && npcLib.isSupported();
    }

    public HashMap<String, NPC> getNpcs() {
        return npcs;
    }

    public NPC getByName(String name) {
        return npcs.get(name.toLowerCase());
    }

    public void destroyAll() {
        if (!npcs.isEmpty()) {
            // Destroys every NPC before emptying the map.
            npcs.values().forEach(NPC::destroy);
            npcs.clear();
        }
    }
}
