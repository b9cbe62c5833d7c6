// Stand-in server: a plain Bukkit living entity (health, potion effects, killer) and the living kinds the world spawns.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StubLiving extends StubEntity implements LivingEntity {

    double health = 20;
    int noDamageTicks;
    // The last player who damaged this entity, and when: the killer if it dies within 100 ticks, as on a server.
    Player lastDamager;
    long lastDamagedAt;
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    StubLiving(StubServer server, Location location, String name, UUID uuid) {
        super(server, location, name, uuid);
    }

    StubLiving(StubServer server, Location location, String name) {
        super(server, location, name);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but was " + health);
        this.health = health;
        if (health == 0 && !dead) die();
    }

    void die() {
        remove();
    }

    /**
     * Fixed at 20 in this stub, whereas on a server the maximum follows the entity's max-health
     * attribute and can differ by kind or be changed.
     */
    public double getMaxHealth() {
        return 20;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType name) {
        effects.remove(name);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public Player getKiller() {
        return server.scheduler.now - lastDamagedAt <= 100 ? lastDamager : null;
    }

    static class Stand extends StubLiving implements ArmorStand {
        Stand(StubServer server, Location location) {
            super(server, location, "ArmorStand");
        }
    }

    static class Undead extends StubLiving implements Zombie {
        boolean villager;

        Undead(StubServer server, Location location) {
            super(server, location, "Zombie");
        }

        @Override
        String info() {
            return super.info() + (villager ? " villager" : "");
        }

        public void setVillager(boolean flag) {
            villager = flag;
        }
    }
}
