// Stand-in server: the one world "world": block types by coordinates, spawned entities, effects printed.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StubWorld implements World {

    private final StubServer server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    // Spawned entities that are not removed, in spawn order (players are not in it).
    final List<StubEntity> entities = new ArrayList<>();

    StubWorld(StubServer server) {
        this.server = server;
    }

    static String xyz(Location loc) {
        return String.format("%.2f %.2f %.2f", loc.getX(), loc.getY(), loc.getZ());
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public String getName() {
        return "world";
    }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) list.add(p);
        return list;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new StubBlock(x, y, z);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
        StubEntity entity;
        // Only armor stands, zombies, primed TNT and arrows can be spawned in this stub; Bukkit
        // can spawn many more entity types.
        if (clazz == ArmorStand.class) entity = new StubLiving.Stand(server, location);
        else if (clazz == Zombie.class) entity = new StubLiving.Undead(server, location);
        else if (clazz == TNTPrimed.class) entity = new StubEntity.Tnt(server, location);
        else if (clazz == Arrow.class) entity = new StubEntity.Shot(server, location, null);
        else throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        server.pluginManager.callEvent(event);
        if (event.isCancelled()) entity.remove();
        return (T) entity;
    }

    /**
     * The spread argument is ignored here, so the arrow flies exactly along direction, whereas
     * Bukkit adds a random deviation scaled by spread.
     */
    public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        return arrow(location, direction, speed, null);
    }

    // An arrow flying along direction at speed blocks a tick.
    StubEntity.Shot arrow(Location location, Vector direction, float speed, ProjectileSource shooter) {
        StubEntity.Shot arrow = new StubEntity.Shot(server, location, shooter);
        double length = Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY() + direction.getZ() * direction.getZ());
        arrow.setVelocity(new Vector(direction.getX(), direction.getY(), direction.getZ()).multiply(length == 0 ? 0 : speed / length));
        return arrow;
    }

    public Item dropItem(Location location, ItemStack item) {
        return new StubEntity.Drop(server, location, item.clone());
    }

    /**
     * Only a line is printed: unlike Bukkit, no blocks break and no fire is set, whatever the
     * flags say.
     */
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        server.print(String.format("[world] explosion at %.2f %.2f %.2f power %s", x, y, z, power));
        return true;
    }

    public <T> void playEffect(Location location, Effect effect, T data) {
        server.print("[world] effect " + effect + " at " + xyz(location) + (data == null ? "" : " (" + data + ")"));
    }

    /**
     * Volume and pitch are ignored and no sound is played; only a line is printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[world] sound " + sound + " at " + xyz(location));
    }

    class StubBlock implements Block {
        final int x, y, z;

        StubBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private List<Integer> key() {
            return Arrays.asList(x, y, z);
        }

        public Material getType() {
            return blocks.getOrDefault(key(), Material.AIR);
        }

        public void setType(Material type) {
            if (type == Material.AIR) blocks.remove(key());
            else blocks.put(key(), type);
        }

        public Location getLocation() {
            return new Location(StubWorld.this, x, y, z);
        }

        public int getY() {
            return y;
        }

        public Block getRelative(BlockFace face) {
            return new StubBlock(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StubBlock && key().equals(((StubBlock) o).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }
}
