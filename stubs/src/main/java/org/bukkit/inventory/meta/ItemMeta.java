// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... itemFlags);

    ItemMeta clone();
}
