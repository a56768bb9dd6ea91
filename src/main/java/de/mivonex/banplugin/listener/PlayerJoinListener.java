/*
 * Checks each login against the plugin's ban storage by UUID. A player with no entry gets in. An
 * entry whose remaining-time text is "Abgelaufen" is removed from storage and the server ban list,
 * and the player is admitted. Any other entry refuses the login with a banned result and a message
 * filled from the entry.
 */
package de.mivonex.banplugin.listener;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;
import de.mivonex.banplugin.storage.BanStorage;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerJoinListener implements Listener {

    private final BanPlugin plugin;
    private final BanStorage banStorage;

    public PlayerJoinListener(BanPlugin plugin, BanStorage banStorage) {
        this.plugin = plugin;
        this.banStorage = banStorage;
    }

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        BanEntry banEntry = banStorage.getBan(event.getPlayer().getUniqueId());
        if (banEntry == null) {
            return;
        }

        // Expired ban: clean it up and let the player in
        if ("Abgelaufen".equals(plugin.formatRemaining(banEntry))) {
            // The lookup above went by UUID, but removal goes by the player's current name;
            // storage is saved right away so the cleanup persists before the pardon.
            banStorage.removeBan(event.getPlayer().getName());
            banStorage.save();
            Bukkit.getBanList(BanList.Type.NAME).pardon(event.getPlayer().getName());
            return;
        }

        // The denial message is built from the stored entry, so its fields show what was recorded
        // when the ban was made.
        event.disallow(PlayerLoginEvent.Result.KICK_BANNED, plugin.message("messages.join-deny",
                "{player}", banEntry.playerName(),
                "{reason}", banEntry.reasonDisplay(),
                "{reasonKey}", banEntry.reasonKey(),
                "{bannedBy}", banEntry.bannedBy(),
                "{bannedAt}", plugin.formatDate(banEntry.bannedAt()),
                "{duration}", banEntry.durationText(),
                "{remaining}", plugin.formatRemaining(banEntry),
                "{expiresAt}", plugin.formatBanUntil(banEntry)));
    }
}
