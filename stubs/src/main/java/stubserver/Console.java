// Stand-in server: the console that starts the stand-in server, loads the plug-ins and plays the players' part, one line one action.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import net.jitse.npclib.NPCLib;
import net.jitse.npclib.api.NPC;
import net.jitse.npclib.api.events.NPCInteractEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Console {

    private static final String USAGE = "lines: join|quit|op NAME, perm NAME NODE, /COMMAND, setblock X Y Z MATERIAL, block X Y Z, tick N, npcs, entities, stop;"
            + " NAME say TEXT|hold SLOT|use|rightclick X Y Z|leftclick X Y Z|place X Y Z|break X Y Z|move X Y Z|look YAW PITCH"
            + "|click SLOT|close|hit OTHER|shoot OTHER|npc N|drop|inv|board|where|open";

    private final File workDir;
    private final StubServer server;
    private boolean stopped;

    // A line that cannot be run: the console prints why (and the usage for an unknown line).
    private static class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }

    public Console(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.server = new StubServer(out);
        Bukkit.setServer(server);
    }

    public StubServer getServer() {
        return server;
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(new File("."), System.out);
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !console.stopped; line = in.readLine()) {
            System.out.println("> " + line);
            console.exec(line);
        }
        console.stop();
    }

    // Loads the jars in plugins/ (each with its own class loader), or else the plugin.yml on the class path, then enables them.
    public void start() {
        List<JavaPlugin> loaded = new ArrayList<>();
        File[] jars = new File(workDir, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        try {
            if (jars != null && jars.length > 0) {
                Arrays.sort(jars);
                for (File jar : jars) {
                    URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Console.class.getClassLoader());
                    load(loader.findResource("plugin.yml"), loader, loaded);
                }
            } else {
                ClassLoader loader = Console.class.getClassLoader();
                for (URL yml : Collections.list(loader.getResources("plugin.yml"))) load(yml, loader, loaded);
            }
        } catch (IOException ex) {
            server.print("[Server] Cannot read the plugins: " + ex);
        }
        for (JavaPlugin plugin : loaded) server.pluginManager.enable(plugin);
    }

    private void load(URL yml, ClassLoader loader, List<JavaPlugin> loaded) {
        try (InputStream in = yml.openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(server, description, new File(workDir, "plugins/" + description.getName()), loader);
            plugin.onLoad();
            loaded.add(plugin);
        } catch (Exception ex) {
            server.print("[Server] Could not load " + yml + ": " + StubServer.describe(ex));
        }
    }

    // Disables the plugins in reverse order; the players go offline.
    public void stop() {
        if (stopped) return;
        stopped = true;
        server.pluginManager.disablePlugins();
        for (StubPlayer p : server.players.values()) p.online = false;
        server.print("[Server] Stopped");
    }

    // Runs one line; a bad line prints the usage, an exception prints one line, and the console goes on.
    public void exec(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            run(line, line.split(" +"));
        } catch (Usage ex) {
            server.print("[console] " + ex.getMessage());
        } catch (Exception ex) {
            server.print("[console] " + line + " failed: " + StubServer.describe(ex));
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new Usage("'" + String.join(" ", a) + "' needs more words");
        return a[i];
    }

    private static int num(String[] a, int i) {
        try {
            return Integer.parseInt(arg(a, i));
        } catch (NumberFormatException ex) {
            throw new Usage("'" + a[i] + "' is not a whole number");
        }
    }

    private static double decimal(String[] a, int i) {
        try {
            return Double.parseDouble(arg(a, i));
        } catch (NumberFormatException ex) {
            throw new Usage("'" + a[i] + "' is not a number");
        }
    }

    private Block block(String[] a, int i) {
        return server.world.getBlockAt(num(a, i), num(a, i + 1), num(a, i + 2));
    }

    // The player record of NAME, made (offline, at the world spawn) on first use.
    private StubPlayer record(String name) {
        return server.players.computeIfAbsent(name.toLowerCase(), k -> new StubPlayer(server, name));
    }

    private StubPlayer known(String name) {
        StubPlayer p = server.player(name);
        if (p == null) throw new Usage("no player " + name);
        return p;
    }

    private void call(Event event) {
        server.pluginManager.callEvent(event);
    }

    private void run(String line, String[] a) {
        if (line.startsWith("/")) {
            // A console command goes straight to dispatchCommand. A server would fire a
            // ServerCommandEvent first, which handlers could cancel or change.
            server.dispatchCommand(server.console, line.substring(1));
            return;
        }
        switch (a[0]) {
            case "join":
                join(record(arg(a, 1)));
                return;
            case "quit":
                StubPlayer quitting = known(arg(a, 1));
                if (!quitting.online) throw new Usage(a[1] + " is not online");
                quitting.quit();
                server.print("[Server] " + a[1] + " left the game");
                return;
            case "op":
                record(arg(a, 1)).op = true;
                server.print("[Server] Made " + a[1] + " a server operator");
                return;
            case "perm":
                record(arg(a, 1)).permissions.add(arg(a, 2));
                server.print("[Server] Gave " + a[1] + " " + a[2]);
                return;
            case "setblock":
                Material material = Material.matchMaterial(arg(a, 4));
                if (material == null) throw new Usage("no material " + a[4]);
                block(a, 1).setType(material);
                return;
            case "block":
                Material type = block(a, 1).getType();
                server.print("[block " + a[1] + " " + a[2] + " " + a[3] + "] " + type);
                return;
            case "tick":
                for (int i = num(a, 1); i > 0; i--) server.scheduler.tick();
                return;
            case "stop":
                stop();
                return;
            case "npcs":
                npcs();
                return;
            case "entities":
                for (StubEntity e : server.world.entities) server.print("[entities] " + e.info());
                return;
            default:
        }
        if (a.length < 2) throw new Usage("unknown line '" + line + "'; " + USAGE);
        StubPlayer p = known(a[0]);
        if (read(p, a[1])) return;
        if (!p.online) throw new Usage(p.getName() + " is not online");
        if (p.dead) throw new Usage(p.getName() + " is dead");
        act(p, a, a.length > 2 ? line.split(" +", 3)[2] : "");
    }

    private void join(StubPlayer p) {
        if (p.online) throw new Usage(p.getName() + " is already online");
        p.online = true;
        p.scoreboard = server.mainScoreboard;
        server.print("[Server] " + p.getName() + " joined the game");
        // The join line is printed before the event, and the event's own join message is never
        // read. A handler that changes or clears it does not change the output, as it would on a
        // server.
        call(new PlayerJoinEvent(p, p.getName() + " joined the game"));
    }

    private boolean read(StubPlayer p, String verb) {
        String tag = "[" + verb + " " + p.getName() + "] ";
        switch (verb) {
            case "inv":
                server.print(tag + "held slot " + p.inventory.held + (p.cursor != null ? ", cursor " + StubInventory.describe(p.cursor) : ""));
                items(tag, p.inventory);
                items(tag + "armour ", p.inventory.armour);
                return true;
            case "board":
                List<String> lines = ((StubScoreboard) p.scoreboard).sidebar();
                if (lines.isEmpty()) server.print(tag + "(no sidebar)");
                for (String l : lines) server.print(tag + l);
                return true;
            case "where":
                Location l = p.location;
                List<String> effects = new ArrayList<>();
                for (PotionEffect e : p.getActivePotionEffects()) effects.add(e.toString());
                server.print(tag + String.format("%s %.2f %.2f %.2f yaw %.1f pitch %.1f | %s | health %.1f/20 | walk speed %.2f | food %d"
                                + " | velocity %s | fall distance %.1f | no-damage ticks %d | effects %s | %s | %s", l.getWorld().getName(), l.getX(), l.getY(),
                        l.getZ(), l.getYaw(), l.getPitch(), p.gameMode, p.health, p.walkSpeed, p.foodLevel, p.velocity, p.fallDistance, p.noDamageTicks, effects,
                        p.dead ? "dead" : "alive", p.online ? "online" : "offline"));
                return true;
            case "open":
                if (p.menu == null) {
                    server.print(tag + "no menu open");
                    return true;
                }
                server.print(tag + "\"" + StubServer.plain(((StubInventory) p.menu).title) + "\" size " + p.menu.getSize());
                items(tag, p.menu);
                return true;
            default:
                return false;
        }
    }

    private void items(String tag, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) server.print(tag + i + ": " + StubInventory.describe(inventory.getItem(i)));
        }
    }

    private void npcs() {
        List<NPC> npcs = NPCLib.getLiveNPCs();
        for (int i = 0; i < npcs.size(); i++) {
            List<String> seenBy = new ArrayList<>();
            for (Player p : server.getOnlinePlayers()) if (npcs.get(i).isShown(p)) seenBy.add(p.getName());
            server.print("[npcs] " + (i + 1) + " at " + StubWorld.xyz(npcs.get(i).getLocation()) + " \"" + StubServer.plain(String.join(" | ", npcs.get(i).getText()))
                    + "\" shown to " + seenBy);
        }
    }

    private void act(StubPlayer p, String[] a, String rest) {
        StubInventory.Own inv = p.inventory;
        ItemStack held = inv.getItem(inv.held);
        switch (a[1]) {
            case "say":
                say(p, rest);
                return;
            case "hold":
                inv.setHeldItemSlot(num(a, 2));
                return;
            case "use":
                call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held, null, null));
                return;
            case "rightclick":
            case "leftclick":
                call(new PlayerInteractEvent(p, a[1].equals("rightclick") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, held, block(a, 2), BlockFace.UP));
                return;
            case "place":
                place(p, block(a, 2), held);
                return;
            case "break":
                Block block = block(a, 2);
                if (block.getType() == Material.AIR) throw new Usage("no block to break there");
                BlockBreakEvent broken = new BlockBreakEvent(block, p);
                call(broken);
                // Breaking only turns the block to air. No items drop, as they would for a
                // survival player on a server.
                if (!broken.isCancelled()) block.setType(Material.AIR);
                return;
            case "move":
                Location to = new Location(server.world, decimal(a, 2), decimal(a, 3), decimal(a, 4), p.location.getYaw(), p.location.getPitch());
                int teleports = p.teleports;
                PlayerMoveEvent move = new PlayerMoveEvent(p, p.getLocation(), to);
                call(move);
                // One PlayerMoveEvent covers the whole move, with no path or collision checks. If
                // a handler teleports the player, p.teleports changes, so the player keeps that
                // location instead of the event's target.
                if (!move.isCancelled() && p.teleports == teleports) p.location = move.getTo().clone();
                return;
            case "look":
                // Turning the head fires no PlayerMoveEvent here. A server fires one for a change
                // of yaw or pitch too.
                p.location.setYaw((float) decimal(a, 2));
                p.location.setPitch((float) decimal(a, 3));
                return;
            case "click":
                p.click(num(a, 2));
                return;
            case "close":
                p.closeInventory();
                return;
            case "hit":
                StubPlayer victim = target(a);
                // A hit always deals 1 damage, whatever the held item, where a server's damage
                // depends on the weapon.
                server.print("[world] " + p.getName() + " hit " + victim.getName()
                        + (victim.damage(p, p, DamageCause.ENTITY_ATTACK, 1) ? ": health " + victim.health : ": cancelled"));
                return;
            case "shoot":
                shoot(p, target(a));
                return;
            case "npc":
                List<NPC> npcs = NPCLib.getLiveNPCs();
                int n = num(a, 2);
                if (n < 1 || n > npcs.size()) throw new Usage("no NPC " + n + " (" + npcs.size() + " live)");
                if (npcs.get(n - 1).isShown(p)) call(new NPCInteractEvent(p, NPCInteractEvent.ClickType.RIGHT_CLICK, npcs.get(n - 1)));
                else server.print("[world] " + p.getName() + " cannot see NPC " + n);
                return;
            case "drop":
                if (held == null) throw new Usage(p.getName() + " holds nothing");
                inv.setItem(inv.held, null);
                // The drop keeps a pickup delay of 0. A server gives an item a player throws a
                // delay before anyone can pick it up.
                StubEntity.Drop drop = new StubEntity.Drop(server, p.getLocation().add(0, 1.3, 0), held);
                PlayerDropItemEvent dropped = new PlayerDropItemEvent(p, drop);
                call(dropped);
                if (dropped.isCancelled()) {
                    drop.remove();
                    inv.setItem(inv.held, held);
                }
                return;
            default:
                throw new Usage("unknown verb '" + a[1] + "'; " + USAGE);
        }
    }

    private StubPlayer target(String[] a) {
        StubPlayer victim = known(arg(a, 2));
        if (!victim.online || victim.dead) throw new Usage(victim.getName() + " is not online or is dead");
        return victim;
    }

    // Chat (AsyncPlayerChatEvent), or a command: PlayerCommandPreprocessEvent, then the command unless cancelled.
    private void say(StubPlayer p, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, text);
            call(event);
            if (!event.isCancelled()) server.dispatchCommand(p, event.getMessage().substring(1));
            return;
        }
        // The event is flagged asynchronous but runs on the console thread, before this method
        // returns. A server runs such chat off the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, text, new LinkedHashSet<>(server.getOnlinePlayers()));
        call(event);
        if (event.isCancelled()) return;
        String formatted = String.format(event.getFormat(), p.getName(), event.getMessage());
        for (Player r : event.getRecipients()) r.sendMessage(formatted);
    }

    // The held item becomes the block; cancelled or not buildable, the block is put back. As on a server,
    // one item is used up unless a handler changed the held stack meanwhile.
    private void place(StubPlayer p, Block block, ItemStack held) {
        if (held == null || !held.getType().isBlock()) throw new Usage(p.getName() + " holds no block");
        Material old = block.getType();
        int amount = held.getAmount();
        block.setType(held.getType());
        // The replaced block state is passed as null, and the block below is always the one placed
        // against. A server passes the real replaced state and the block whose face was clicked.
        BlockPlaceEvent event = new BlockPlaceEvent(block, null, block.getRelative(BlockFace.DOWN), held, p, true);
        call(event);
        if (event.isCancelled() || !event.canBuild()) {
            block.setType(old);
        } else if (p.inventory.getItem(p.inventory.held) == held && held.getAmount() == amount) {
            if (amount == 1) p.inventory.setItem(p.inventory.held, null);
            else held.setAmount(amount - 1);
        }
    }

    // An arrow from the shooter's eye: ProjectileLaunchEvent (cancelled: the arrow comes back), then it hits the target.
    private void shoot(StubPlayer p, StubPlayer victim) {
        if (!p.inventory.contains(Material.BOW) || !p.inventory.contains(Material.ARROW)) throw new Usage(p.getName() + " needs a bow and an arrow");
        int slot = p.inventory.first(Material.ARROW);
        ItemStack arrows = p.inventory.getItem(slot);
        ItemStack one = arrows.clone();
        one.setAmount(1);
        if (arrows.getAmount() == 1) p.inventory.setItem(slot, null);
        else arrows.setAmount(arrows.getAmount() - 1);
        Location eye = p.getLocation().add(0, 1.62, 0);
        StubEntity.Shot arrow = server.world.arrow(eye, new Vector(victim.location.getX() - eye.getX(), victim.location.getY() + 1 - eye.getY(), victim.location.getZ() - eye.getZ()), 3, p);
        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(arrow);
        call(launch);
        if (launch.isCancelled()) {
            arrow.remove();
            p.inventory.addItem(one);
            server.print("[world] " + p.getName() + "'s shot was cancelled");
            return;
        }
        // The arrow does not fly. It is moved straight to the target's body height, so nothing in
        // between can stop it.
        arrow.location = new Location(server.world, victim.location.getX(), victim.location.getY() + 1, victim.location.getZ());
        // No hit block is given, and the arrow always deals 2 damage, whatever its speed.
        call(new ProjectileHitEvent(arrow, victim, null));
        boolean hit = victim.damage(arrow, p, DamageCause.PROJECTILE, 2);
        server.print("[world] " + p.getName() + "'s arrow hit " + victim.getName() + (hit ? ": health " + victim.health : ": cancelled"));
        if (hit) arrow.remove();
    }
}
