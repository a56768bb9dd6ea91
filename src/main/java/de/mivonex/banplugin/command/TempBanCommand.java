/*
 * Handles the temporary-ban command: it reads a player name, a duration and a multi-word reason,
 * resolves the player through the server's offline-player lookup, and records the ban in the
 * plugin's ban storage, the server's name ban list and the plugin's history storage. An online
 * target is then kicked with a message built from the stored entry, and a ban notice is broadcast
 * to the whole server. Every path returns true, so the server never prints its own usage text.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;
import de.mivonex.banplugin.model.HistoryEntry;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TempBanCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public TempBanCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Three arguments are the minimum: a name, a duration and at least one reason word.
        if (args.length < 3) {
            sender.sendMessage(plugin.message("messages.usage-tempban"));
            return true;
        }

        String playerName = args[0];
        String durationInput = args[1];
        // Every argument from the third on forms the reason, joined by single spaces; for example
        // "Steve 1d spam and insults" gives the reason "spam and insults".
        String reason = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

        OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(playerName);
        // Falls back to the typed name when the lookup knows no name for the player.
        String resolvedName = offlineTarget.getName() != null ? offlineTarget.getName() : playerName;
        // This is an exact-name lookup that is null when nobody by that name is online, and then
        // the kick step below is skipped.
        Player onlineTarget = Bukkit.getPlayerExact(resolvedName);

        Instant expiresAt = plugin.parseDurationInput(durationInput);
        // A null expiry is accepted only for the input "permanent" in any letter case; the entry
        // then stores an empty expiry string and the server ban list gets a null date.
        if (!durationInput.equalsIgnoreCase("permanent") && expiresAt == null) {
            sender.sendMessage(plugin.message("messages.invalid-duration", "{duration}", durationInput));
            return true;
        }

        Instant now = Instant.now();
        String durationText = plugin.formatConfiguredDuration(durationInput);

        BanEntry banEntry = new BanEntry(
                offlineTarget.getUniqueId(),
                resolvedName,
                "tempban",
                reason,
                sender.getName(),
                now.toString(),
                expiresAt == null ? "" : expiresAt.toString(),
                durationText
        );

        // Both ban records are written before the kick below, which formats its expiry and
        // remaining-time placeholders from this same entry.
        plugin.getBanStorage().addBan(banEntry);
        Bukkit.getBanList(BanList.Type.NAME).addBan(resolvedName, reason,
                expiresAt == null ? null : Date.from(expiresAt), sender.getName());
        plugin.getBanStorage().save();

        plugin.getHistoryStorage().addEntry(new HistoryEntry(
                "TEMPBAN",
                resolvedName,
                reason,
                sender.getName(),
                now.toString(),
                durationText,
                expiresAt == null ? "" : expiresAt.toString()
        ));

        if (onlineTarget != null) {
            onlineTarget.kickPlayer(plugin.message("messages.punish-kick-message",
                    "{player}", resolvedName,
                    "{reason}", reason,
                    "{reasonKey}", "tempban",
                    "{bannedBy}", sender.getName(),
                    "{duration}", durationText,
                    "{expiresAt}", plugin.formatBanUntil(banEntry),
                    "{remaining}", plugin.formatRemaining(banEntry)));
        }

        Bukkit.broadcastMessage(plugin.message("messages.broadcast-ban",
                "{player}", resolvedName,
                "{reason}", reason,
                "{reasonKey}", "tempban",
                "{bannedBy}", sender.getName(),
                "{duration}", durationText));
        return true;
    }
}
