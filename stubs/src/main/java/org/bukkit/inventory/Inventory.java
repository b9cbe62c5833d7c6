// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    boolean contains(Material material);

    int first(Material material);

    int first(ItemStack item);

    void remove(Material material);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    void clear();

    List<HumanEntity> getViewers();
}
