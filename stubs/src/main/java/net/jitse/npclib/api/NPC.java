// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib.api;

import java.util.List;

import net.jitse.npclib.api.skin.Skin;
import net.jitse.npclib.api.state.NPCSlot;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface NPC {

    NPC setItem(NPCSlot slot, ItemStack item);

    NPC setLocation(Location location);

    NPC setSkin(Skin skin);

    NPC create();

    void destroy();

    boolean isShown(Player player);

    void show(Player player);

    void hide(Player player);

    Location getLocation();

    List<String> getText();
}
