package de.mivonex.banplugin.listener;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerVisibilityListener implements Listener {

    private final BanPlugin plugin;

    public PlayerVisibilityListener(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player joined = event.getPlayer();

        // Runs once per join. Each vanished player already online is hidden from the newcomer
        // unless the newcomer has punish.vanish.see. A newcomer still vanished from before is
        // hidden from everyone online without that permission, as /vanish does.
        for (Player online : joined.getServer().getOnlinePlayers()) {
            if (plugin.isVanished(online.getUniqueId()) && !joined.hasPermission("punish.vanish.see")) {
                joined.hidePlayer(plugin, online);
            }
            if (plugin.isVanished(joined.getUniqueId()) && !online.equals(joined) && !online.hasPermission("punish.vanish.see")) {
                online.hidePlayer(plugin, joined);
            }
        }
    }
}
