/*
 * Filters chat at the highest listener priority, skipping events already cancelled. A player with
 * staff chat turned on has the message diverted to every online holder of punish.staffchat instead
 * of public chat. Otherwise a muted player is blocked with the mute details, and an unmuted player
 * is held to the slow-chat cooldown. The timestamps live in a concurrent map, since the
 * asynchronous chat event can fire off the main server thread.
 */
package de.mivonex.banplugin.listener;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.MuteEntry;
import de.mivonex.banplugin.storage.MuteStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener {

    private final BanPlugin plugin;
    private final MuteStorage muteStorage;
    /**
     * Holds the last accepted message time in epoch milliseconds, keyed by the player's UUID as a
     * string.
     */
    private final Map<String, Long> lastChatMessage = new ConcurrentHashMap<>();

    public PlayerChatListener(BanPlugin plugin, MuteStorage muteStorage) {
        this.plugin = plugin;
        this.muteStorage = muteStorage;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Staff chat is checked before the mute, so a muted staff member in staff-chat mode still
        // reaches the other staff.
        if (plugin.isStaffChatEnabled(player.getUniqueId())) {
            event.setCancelled(true);
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online.hasPermission("punish.staffchat")) {
                    online.sendMessage(plugin.message("messages.staffchat-format",
                            "{player}", player.getName(),
                            "{message}", event.getMessage()));
                }
            }
            return;
        }

        MuteEntry entry = muteStorage.getMute(player.getName());
        if (entry == null) {
            int slowChatSeconds = plugin.getSlowChatSeconds();
            // A cooldown of zero or less turns slow chat off for everyone, and holders of the
            // bypass permission are never throttled.
            if (slowChatSeconds <= 0 || player.hasPermission("punish.slowchat.bypass")) {
                return;
            }

            long now = System.currentTimeMillis();
            long cooldownMillis = slowChatSeconds * 1000L;
            long lastMessage = lastChatMessage.getOrDefault(player.getUniqueId().toString(), 0L);

            // A player with no stored time defaults to 0, so their first message passes. With a
            // 5-second cooldown and 1200 ms since the last message, (5000 - 1200 + 999) / 1000 = 4
            // seconds are reported.
            if (now - lastMessage < cooldownMillis) {
                // Remaining cooldown rounded up to whole seconds
                long secondsLeft = Math.max(1L, (cooldownMillis - (now - lastMessage) + 999L) / 1000L);
                event.setCancelled(true);
                player.sendMessage(plugin.message("messages.slowchat-blocked",
                        "{seconds}", String.valueOf(secondsLeft)));
                return;
            }

            // Only messages that pass the cooldown update the timestamp, so blocked attempts do
            // not restart the wait.
            lastChatMessage.put(player.getUniqueId().toString(), now);
            return;
        }

        // On the mute path the message is cancelled and only the sender sees the reason, staff
        // name, duration, remaining time and expiry.
        event.setCancelled(true);
        player.sendMessage(plugin.message("messages.mute-chat-blocked",
                "{reason}", entry.reason(),
                "{staff}", entry.mutedBy(),
                "{duration}", entry.durationText(),
                "{remaining}", plugin.formatMuteRemaining(entry),
                "{expiresAt}", plugin.formatMuteUntil(entry)));
    }
}
