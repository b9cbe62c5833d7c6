// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

// The enchantments live in the meta, as in the real server, so isSimilar compares them too.
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A copy of the meta; null for AIR.
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Any ItemMeta not made by this class throws ClassCastException here; Bukkit's setItemMeta
        // converts a meta or returns false when it does not fit the type.
        meta = itemMeta == null ? new Meta() : (Meta) itemMeta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(meta.enchants);
    }

    public boolean containsEnchantment(Enchantment ench) {
        return meta.enchants.containsKey(ench);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        meta.enchants.put(ench, level);
    }

    // Same type, durability and meta; the amount is not compared.
    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && durability == stack.durability && meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack stack = (ItemStack) super.clone();
            stack.meta = meta.clone();
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        @Override
        public boolean hasDisplayName() {
            return displayName != null;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        // An empty list clears the lore, as on the real server.
        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(Arrays.asList(itemFlags));
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore;
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Meta)) return false;
            Meta o = (Meta) obj;
            return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore) && enchants.equals(o.enchants) && flags.equals(o.flags);
        }

        @Override
        public int hashCode() {
            return Objects.hash(displayName, lore, enchants, flags);
        }
    }
}
