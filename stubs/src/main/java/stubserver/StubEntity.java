// Stand-in server: a plain Bukkit entity (location, velocity, metadata) and the simple kinds the world spawns.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StubEntity implements Entity {

    private static int nextId = 1;

    final StubServer server;
    final int id = nextId++;
    final UUID uuid;
    final String name;
    Location location;
    Vector velocity = new Vector();
    float fallDistance;
    boolean dead;
    EntityDamageEvent lastDamageCause;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    StubEntity(StubServer server, Location location, String name, UUID uuid) {
        this.server = server;
        this.location = location.clone();
        this.name = name;
        this.uuid = uuid;
    }

    // A spawned entity, listed in the world until removed.
    StubEntity(StubServer server, Location location, String name) {
        this(server, location, name, UUID.randomUUID());
        server.world.entities.add(this);
    }

    String info() {
        return "#" + id + " " + name + " at " + StubWorld.xyz(location) + " velocity " + velocity + (dead ? " dead" : "");
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        return teleport(to, TeleportCause.PLUGIN);
    }

    /**
     * The cause is ignored and the answer is always true. Bukkit can refuse, for example for a
     * dead entity or one with passengers.
     */
    public boolean teleport(Location to, TeleportCause cause) {
        location = to.clone();
        return true;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    // Standing on (or stuck in) a block that is not air.
    public boolean isOnGround() {
        // The entity's ground flag is guessed from the block 0.05 below its feet, where Bukkit
        // reports the flag the game itself keeps.
        return location.clone().add(0, -0.05, 0).getBlock().getType() != Material.AIR;
    }

    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        server.world.entities.remove(this);
    }

    public void setMetadata(String key, MetadataValue value) {
        // Each call appends to the key's list. Bukkit instead replaces an earlier value from the
        // same plugin.
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void sendMessage(String message) {
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String name) {
        return false;
    }

    static class Tnt extends StubEntity implements TNTPrimed {
        int fuseTicks = 80;

        Tnt(StubServer server, Location location) {
            super(server, location, "TNTPrimed");
        }

        @Override
        String info() {
            return super.info() + " fuse " + fuseTicks;
        }

        public void setFuseTicks(int fuseTicks) {
            this.fuseTicks = fuseTicks;
        }
    }

    static class Shot extends StubEntity implements Arrow {
        final ProjectileSource shooter;

        Shot(StubServer server, Location location, ProjectileSource shooter) {
            super(server, location, "Arrow");
            this.shooter = shooter;
        }

        @Override
        String info() {
            return super.info() + (shooter instanceof StubPlayer ? " shot by " + ((StubPlayer) shooter).getName() : "");
        }

        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    static class Drop extends StubEntity implements Item {
        final ItemStack item;
        int pickupDelay;

        Drop(StubServer server, Location location, ItemStack item) {
            super(server, location, "Item");
            this.item = item;
        }

        @Override
        String info() {
            return super.info() + " " + StubInventory.describe(item) + " pickup delay " + pickupDelay;
        }

        public void setPickupDelay(int delay) {
            pickupDelay = delay;
        }
    }
}
