package me.syberex.knockioffa.managers.events.types;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.events.Event;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ExtraSpeed extends Event {

    private final PotionEffect effect;

    public ExtraSpeed(String displayName, int delay, int duration) {
        super(displayName, delay, duration);
        // Amplifier 1 is Speed II. The maximum duration keeps it on until endEvent removes it. It
        // is ambient and shows no particles.
        this.effect = new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, true, false);
    }

    @Override
    protected void playEvent() {
        final Game game = getGame();

        // Only players with a deployed kit who are inside the PvP area at start get the effect.
        // Players arriving later do not, but one who takes the kit while it runs gets it from
        // InteractListener.
        for (Player player : game.getPlayers()) {
            if (Main.getInstance().getDB().getCache(player).isKitDeployed() && game.getMapManager().get().getPvpArea().contains(player.getLocation())) {
                player.addPotionEffect(this.effect);
            }
        }
    }

    @Override
    public void endEvent() {
        final Game game = getGame();

        for (Player player : game.getPlayers()) {
            // Removes every speed effect, whatever its source.
            player.removePotionEffect(PotionEffectType.SPEED);
        }
    }

    public PotionEffect getEffect() {
        return this.effect;
    }
}
