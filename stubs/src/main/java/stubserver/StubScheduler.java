// Stand-in server: the Bukkit scheduler as one tick queue on the calling thread (async tasks too), so runs are deterministic.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StubScheduler implements BukkitScheduler {

    private final StubServer server;
    private final List<Task> tasks = new ArrayList<>();
    long now;
    private int nextId = 1;

    StubScheduler(StubServer server) {
        this.server = server;
    }

    class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable runnable;
        // Ticks between runs, or -1 for a task that runs once.
        final long period;
        long due;
        boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            due = now + Math.max(1, delay);
            tasks.add(this);
        }

        public int getTaskId() {
            return id;
        }

        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    // One server tick: runs the due tasks in order of (due tick, id).
    public void tick() {
        now++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks) if (t.due <= now) due.add(t);
        due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.period < 0) tasks.remove(t);
            else t.due = now + t.period;
            try {
                t.runnable.run();
            } catch (Throwable ex) {
                server.print("[Scheduler] Task #" + t.id + " of " + StubPluginManager.name(t.owner) + " threw " + StubServer.describe(ex));
            }
        }
    }

    void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks)) if (t.owner == plugin) t.cancel();
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return new Task(plugin, task, 0, -1);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return new Task(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new Task(plugin, task, delay, -1);
    }

    /**
     * Any period below 1 becomes 1, so a negative period repeats every tick here, where a server
     * runs such a task only once.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return new Task(plugin, task, delay, -1).id;
    }

    public void cancelTask(int taskId) {
        for (Task t : new ArrayList<>(tasks)) if (t.id == taskId) t.cancel();
    }
}
