// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    void setHeldItemSlot(int slot);
}
