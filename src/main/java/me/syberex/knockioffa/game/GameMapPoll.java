/*
 * Tracks a yes/no vote on changing map: a voter set, two counters, active and locked flags, and at
 * most one pending delayed task. schedule starts the wait and reports the result to a Callback;
 * reset cancels any pending task and clears all state.
 */
package me.syberex.knockioffa.game;

import java.util.HashSet;
import java.util.Set;

import me.syberex.knockioffa.Main;

import org.bukkit.Bukkit;

public class GameMapPoll {

    private final Set<String> voters = new HashSet<>();
    private int voteYes = 0;
    private int voteNo = 0;
    private boolean pollActive = false;
    private boolean pollLocked = false;
    /**
     * -1 marks that no task is pending.
     */
    private int taskId = -1;

    public void reset() {
        if (taskId != -1) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
        taskId = -1;
        voteYes = 0;
        voteNo = 0;
        pollActive = false;
        pollLocked = false;
        voters.clear();
    }

    public void schedule(int seconds, Callback callback) {
        if (taskId != -1) {
            // A second schedule call before the first fires, or before reset, throws.
            throw new IllegalStateException("MapPoll is already scheduled!");
        }
        // Runs on the main thread after 20 ticks per second, so 30 seconds is 600 ticks. It clears
        // taskId first, so schedule can be called again from the callback.
        taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
            taskId = -1;
            // A tie fails: 3 yes and 3 no passes false.
            callback.done(voteYes > voteNo);
        }, 20L * seconds);
    }

    public Set<String> getVoters() {
        return voters;
    }

    public int getVoteYes() {
        return voteYes;
    }

    public void setVoteYes(int voteYes) {
        this.voteYes = voteYes;
    }

    public int getVoteNo() {
        return voteNo;
    }

    public void setVoteNo(int voteNo) {
        this.voteNo = voteNo;
    }

    public boolean isPollActive() {
        return pollActive;
    }

    public void setPollActive(boolean pollActive) {
        this.pollActive = pollActive;
    }

    public boolean isPollLocked() {
        return pollLocked;
    }

    public void setPollLocked(boolean pollLocked) {
        this.pollLocked = pollLocked;
    }

    public interface Callback {
        void done(boolean passed);
    }
}
