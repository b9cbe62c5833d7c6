/*
 * Keeps the registry of numbered kill sounds and plays the one a player picked. loadKillSounds
 * rebuilds the list by constructing ids 1 to 21, and each of them adds itself through getInstance,
 * so the singleton must already exist; it does, because loadKillSounds is an instance method.
 * Lookups scan that list by id. The play overloads pass a cached choice or a KillSound down to an
 * id-based chain that plays the matching sound to that player at their own location.
 */
package me.syberex.knockioffa.managers.killsounds;

import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.util.Sounds;

import org.bukkit.entity.Player;

public class KillSoundManager {
    private static KillSoundManager instance;
    /**
     * Lazily creates the single manager on first call; because the constructor is private, this is
     * the only way to obtain one.
     */
    public static KillSoundManager getInstance() {
        if (instance == null) {instance = new KillSoundManager();}
        return instance;
    }

    private final List<KillSound> killSounds;
    private KillSoundManager() {
        this.killSounds = new ArrayList<>();
    }

    public void loadKillSounds() {
        // Clearing first prevents duplicates when sounds are reloaded, since each new KillSound
        // appends itself.
        killSounds.clear();
        for (int i = 1; i <= 21; i++) {
            new KillSound(i);
        }
    }

    /**
     * Searches the list linearly by id and returns null when no sound has that id, for example 0
     * or 22 after a normal load.
     */
    public KillSound getKillSound(int id) {
        for (KillSound killSound : killSounds) {
            if (killSound.getId() == id)
                return killSound;
        }
        return null;
    }

    public List<KillSound> getKillSounds() {
        return killSounds;
    }

    public void play(Player player) {
        // Uses the kill sound stored in the player's cached database entry.
        play(player, Main.getInstance().getDB().getCache(player).getKillSound());
    }
    public void play(Player player, KillSound killSound) {
        // killSound must be non-null, since its id is read directly.
        play(player, killSound.getId());
    }
    /**
     * Player.playSound is heard only by that player. Ids without a branch, such as 0 or 22, play
     * nothing, and most entries use volume 2 and pitch 2.
     */
    public void play(Player player, int id) {
        if (id == 1) {
            player.playSound(player.getLocation(), Sounds.SUCCESSFUL_HIT.bukkitSound(), 1, 1);

        } else if (id == 2) {
            player.playSound(player.getLocation(), Sounds.CAT_HIT.bukkitSound(), 2, 2);
        } else if (id == 3) {
            player.playSound(player.getLocation(), Sounds.ENDERMAN_DEATH.bukkitSound(), 2, 2);
        } else if (id == 4) {
            player.playSound(player.getLocation(), Sounds.EAT.bukkitSound(), 2, 2);
        } else if (id == 5) {
            player.playSound(player.getLocation(), Sounds.PIG_DEATH.bukkitSound(), 2, 2);
        }
        else if (id == 6) {
            player.playSound(player.getLocation(), Sounds.GHAST_DEATH.bukkitSound(), 2, 2);
        } else if (id == 7) {
            player.playSound(player.getLocation(), Sounds.SKELETON_HURT.bukkitSound(), 2, 2);
        } else if (id == 8) {
            player.playSound(player.getLocation(), Sounds.SPLASH.bukkitSound(), 2, 2);
        } else if (id == 9) {
            player.playSound(player.getLocation(), Sounds.BAT_DEATH.bukkitSound(), 2, 2);
        } else if (id == 10) {
            player.playSound(player.getLocation(), Sounds.NOTE_BASS_DRUM.bukkitSound(), 2, 2);
        } else if (id == 11) {
            player.playSound(player.getLocation(), Sounds.SPIDER_IDLE.bukkitSound(), 2, 2);
            player.playSound(player.getLocation(), Sounds.SPIDER_DEATH.bukkitSound(), 1, 1);
        } else if (id == 12) {
            player.playSound(player.getLocation(), Sounds.VILLAGER_HIT.bukkitSound(), 2, 2);
        } else if (id == 13) {
            player.playSound(player.getLocation(), Sounds.WOLF_DEATH.bukkitSound(), 2, 2);
        } else if (id == 14) {
            player.playSound(player.getLocation(), Sounds.ZOMBIE_IDLE.bukkitSound(), 2, 2);
        } else if (id == 15) {
            player.playSound(player.getLocation(), Sounds.WOLF_WHINE.bukkitSound(), 2, 2);

        } else if (id == 16) {
            player.playSound(player.getLocation(), Sounds.SLIME_WALK2.bukkitSound(), 2, 2);
        } else if (id == 17) {
            player.playSound(player.getLocation(), Sounds.AMBIENCE_THUNDER.bukkitSound(), 2, 2);
        } else if (id == 18) {
            player.playSound(player.getLocation(), Sounds.WITHER_SHOOT.bukkitSound(), 2, 2);
        } else if (id == 19) {
            player.playSound(player.getLocation(), Sounds.ENDERDRAGON_WINGS.bukkitSound(), 2, 2);
        } else if (id == 20) {
            player.playSound(player.getLocation(), Sounds.CHICKEN_EGG_POP.bukkitSound(), 2, 2);
        } else if (id == 21) {
            player.playSound(player.getLocation(), Sounds.EXPLODE.bukkitSound(), 2, 2);
        }
    }
}
