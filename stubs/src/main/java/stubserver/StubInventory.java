// Stand-in server: a plain Bukkit inventory (slots hold copies, as on a server) and the player's own inventory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class StubInventory implements Inventory {

    final String title;
    final ItemStack[] items;

    StubInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    // TYPE xAMOUNT "name" {enchants}, colour codes stripped.
    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + " x" + item.getAmount() + (meta != null && meta.hasDisplayName() ? " \"" + StubServer.plain(meta.getDisplayName()) + "\"" : "")
                + (item.getEnchantments().isEmpty() ? "" : " " + item.getEnchantments());
    }

    private static boolean empty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return empty(items[index]) ? null : items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = empty(item) ? null : item.clone();
    }

    // Tops up stacks of a similar item to 64, then fills empty slots; returns what did not fit.
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int amount = add[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                ItemStack item = getItem(slot);
                if (item == null || !item.isSimilar(add[i]) || item.getAmount() >= 64) continue;
                // Every material stacks to 64 here, where Bukkit uses each item's own maximum
                // stack size, for example 16 for ender pearls or 1 for a sword.
                int moved = Math.min(amount, 64 - item.getAmount());
                item.setAmount(item.getAmount() + moved);
                amount -= moved;
            }
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (getItem(slot) != null) continue;
                ItemStack item = add[i].clone();
                item.setAmount(Math.min(amount, 64));
                items[slot] = item;
                amount -= item.getAmount();
            }
            if (amount > 0) {
                ItemStack item = add[i].clone();
                item.setAmount(amount);
                left.put(i, item);
            }
        }
        return left;
    }

    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    public int first(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) return i;
        return -1;
    }

    public int first(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) return i;
        return -1;
    }

    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) items[i] = null;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public void clear() {
        for (int i = 0; i < items.length; i++) items[i] = null;
    }

    // The online players who have this menu open.
    public List<HumanEntity> getViewers() {
        List<HumanEntity> viewers = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (((StubPlayer) p).menu == this) viewers.add(p);
        return viewers;
    }

    // The player's 36 slots (0-8 the hotbar), four armour slots and the held slot.
    static class Own extends StubInventory implements PlayerInventory {
        final StubInventory armour = new StubInventory(4, "Armour");
        int held;

        Own() {
            super(36, "Inventory");
        }

        public ItemStack[] getArmorContents() {
            return armour.getContents();
        }

        public void setArmorContents(ItemStack[] items) {
            armour.setContents(items == null ? new ItemStack[0] : items);
        }

        public void setHeldItemSlot(int slot) {
            if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
            held = slot;
        }
    }
}
