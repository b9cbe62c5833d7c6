// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {

    int getEntityId();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Location location, TeleportCause cause);

    void setVelocity(Vector velocity);

    boolean isOnGround();

    void setFallDistance(float distance);

    EntityDamageEvent getLastDamageCause();

    boolean isDead();

    void remove();
}
