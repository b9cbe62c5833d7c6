// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    public static final Enchantment DURABILITY = new Named("DURABILITY");
    public static final Enchantment KNOCKBACK = new Named("KNOCKBACK");
    public static final Enchantment ARROW_KNOCKBACK = new Named("ARROW_KNOCKBACK");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    @Override
    public String toString() {
        return name;
    }

    public static Enchantment getByName(String name) {
        // Only the three names declared above resolve; any other name gives null, whereas Bukkit
        // knows every registered enchantment.
        return name == null ? null : BY_NAME.get(name);
    }

    private static final class Named extends Enchantment {
        Named(String name) {
            super(name);
        }
    }
}
