/*
 * Checks that protected entities refuse damage and interaction: kill-effect entities, armor stands
 * run by the animator and stands tagged with the plug-in's metadata, while a plain stand does not.
 * It then checks how the dance animation files are loaded from the Animations folder. The server
 * is started inside the test, and the cancelled helper fires each event through the plug-in
 * manager and reads whether a listener cancelled it.
 */
package me.syberex.knockioffa;

import java.io.File;

import me.syberex.knockioffa.listeners.KillEffectsListener;
import me.syberex.knockioffa.managers.DancesManager;
import me.syberex.knockioffa.managers.killeffects.KillEffectManager;
import me.syberex.knockioffa.util.ArmorStandAnimator;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProtectedEntitiesTest extends PluginHarness {

    @Test
    void effectEntitiesAnimatorStandsAndTaggedStandsAreProtected() throws Exception {
        start();
        setupArena();
        joinGame("Pat");
        KillEffectManager.getInstance().getByName("TNT").display(player("Pat"));
        KillEffectManager.getInstance().getByName("Zombie").display(player("Pat"));
        // Showing the TNT and Zombie effects once each adds 7 entities to the shared effect list.
        assertEquals(7, KillEffectsListener.entities.size());
        for (Entity effect : KillEffectsListener.entities) assertTrue(cancelled(new EntityDamageEvent(effect, DamageCause.FALL, 1)));
        assertTrue(cancelled(new EntityExplodeEvent(KillEffectsListener.entities.get(0), null, null, 1)));
        Location at = new Location(server.getWorld(), 5, 61, 5);
        ArmorStand tagged = server.getWorld().spawn(at, ArmorStand.class), animated = server.getWorld().spawn(at, ArmorStand.class);
        ArmorStand plain = server.getWorld().spawn(at, ArmorStand.class);
        tagged.setMetadata("KBFFA_ARMOR", () -> true);
        ArmorStandAnimator.getAnimators().add(animated);
        for (ArmorStand stand : new ArmorStand[]{tagged, animated, plain}) {
            // Only the tagged and the animated stands should cancel the events; the plain one must
            // let both through.
            boolean shielded = stand != plain;
            assertEquals(shielded, cancelled(new EntityDamageByEntityEvent(player("Pat"), stand, DamageCause.ENTITY_ATTACK, 1)));
            assertEquals(shielded, cancelled(new PlayerInteractAtEntityEvent(player("Pat"), stand, new Vector())));
        }
        File folder = new File(dir, "plugins/KnockioFFA/Animations");
        assertTrue(folder.isDirectory());
        // The bundled default (a test resource) was saved on start where the list points.
        assertTrue(DancesManager.getInstance().getFileAnimations().get(0).isFile());
        // Load picks up only files ending in .animc, so notes.txt is skipped. It also saves the
        // deleted default again, which is why Animation1 is back in the list next to dance.
        assertTrue(new File(folder, "Animation1.animc").delete());
        assertTrue(new File(folder, "dance.animc").createNewFile() && new File(folder, "notes.txt").createNewFile());
        DancesManager.getInstance().load();
        assertEquals("[Animation1.animc, dance.animc]", DancesManager.getInstance().getFileAnimations().toString().replace(folder + File.separator, ""));
    }

    private static boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        // Every event passed in here is one that can be cancelled, so the cast holds.
        return ((Cancellable) event).isCancelled();
    }
}
