/*
 * Cancels position changes of players the plugin marks as frozen and tells them each time. The
 * frozen state is read from the plugin on every move event, so freezing and unfreezing take effect
 * at once.
 */
package de.mivonex.banplugin.listener;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final BanPlugin plugin;

    public PlayerMoveListener(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!plugin.isFrozen(event.getPlayer().getUniqueId())) {
            return;
        }

        // Only a change of position is cancelled, so a frozen player can still turn the head.
        Location from = event.getFrom();
        Location to = event.getTo();
        // The comparison uses exact doubles, so any change in X, Y or Z, however small, counts as
        // a move.
        if (from.getX() == to.getX() && from.getY() == to.getY() && from.getZ() == to.getZ()) {
            return;
        }
        event.setCancelled(true);
        // The message goes out for every cancelled event, so a player who keeps trying to walk
        // gets it repeatedly.
        event.getPlayer().sendMessage(plugin.message("messages.freeze-move-blocked"));
    }
}
