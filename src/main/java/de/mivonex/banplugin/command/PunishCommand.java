/*
 * Bans a player for one of the configured reason keys, and offers tab completion for both
 * arguments. The reason key decides the display text, expiry and duration text through plugin
 * lookups. The resulting entry goes into the plugin's ban storage, then into the server's name ban
 * list, then into history. An online target is kicked with a detailed message and the ban is
 * broadcast. Tab completion suggests online player names for the first argument and reason keys
 * for the second.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;
import de.mivonex.banplugin.model.HistoryEntry;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PunishCommand implements CommandExecutor, TabCompleter {
    private final BanPlugin plugin;

    public PunishCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Exactly two arguments are required. On any other count the available reasons are listed
        // with the usage, so the sender can pick a valid key.
        if (args.length != 2) {
            sender.sendMessage(plugin.message("messages.usage-punish"));
            sender.sendMessage(plugin.message("messages.available-reasons", "{reasons}", plugin.getFormattedReasons()));
            return true;
        }

        String playerName = args[0];
        // The key is lowercased with Locale.ROOT, so "Spam" and "SPAM" both become "spam" whatever
        // the server's default locale is.
        String reasonKey = args[1].toLowerCase(Locale.ROOT);
        if (!plugin.isValidReason(reasonKey)) {
            sender.sendMessage(plugin.message("messages.invalid-reason", "{reason}", reasonKey));
            sender.sendMessage(plugin.message("messages.available-reasons", "{reasons}", plugin.getFormattedReasons()));
            return true;
        }

        // The ban can be issued for any name, online or not. When getName returns a value, that
        // name replaces the typed one, so storage, the ban list and the messages all use the same
        // spelling.
        OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(playerName);
        UUID uniqueId = offlineTarget.getUniqueId();
        String resolvedName = offlineTarget.getName() != null ? offlineTarget.getName() : playerName;
        Player onlineTarget = Bukkit.getPlayerExact(resolvedName);

        String bannedBy = sender.getName();
        String reasonDisplay = plugin.getReasonDisplay(reasonKey);
        Instant now = Instant.now();
        // A null expiry means a permanent ban. It becomes an empty string in the entry and in
        // history, and a null Date in the server ban list.
        Instant expiresAt = plugin.getReasonExpiry(reasonKey);
        String durationText = plugin.getReasonDurationDisplay(reasonKey);

        BanEntry entry = new BanEntry(
                uniqueId,
                resolvedName,
                reasonKey,
                reasonDisplay,
                bannedBy,
                now.toString(),
                expiresAt == null ? "" : expiresAt.toString(),
                durationText);

        plugin.getBanStorage().addBan(entry);
        // Color codes are stripped from the reason for the server ban list and for history. The
        // colored reasonDisplay is still used in chat messages.
        Bukkit.getBanList(BanList.Type.NAME).addBan(
                resolvedName,
                ChatColor.stripColor(reasonDisplay),
                expiresAt == null ? null : Date.from(expiresAt),
                bannedBy);
        // save runs only after both the plugin storage and the server ban list have been updated.
        plugin.getBanStorage().save();

        plugin.getHistoryStorage().addEntry(new HistoryEntry(
                "BAN",
                resolvedName,
                ChatColor.stripColor(reasonDisplay),
                bannedBy,
                now.toString(),
                durationText,
                expiresAt == null ? "" : expiresAt.toString()));

        // The kick message includes the expiry and remaining time, worked out from the new entry.
        if (onlineTarget != null) {
            onlineTarget.kickPlayer(plugin.message(
                    "messages.punish-kick-message",
                    "{player}", resolvedName,
                    "{reason}", reasonDisplay,
                    "{reasonKey}", reasonKey,
                    "{bannedBy}", bannedBy,
                    "{duration}", durationText,
                    "{expiresAt}", plugin.formatBanUntil(entry),
                    "{remaining}", plugin.formatRemaining(entry)));
        }

        Bukkit.broadcastMessage(plugin.message(
                "messages.broadcast-ban",
                "{player}", resolvedName,
                "{reason}", reasonDisplay,
                "{reasonKey}", reasonKey,
                "{bannedBy}", bannedBy,
                "{duration}", durationText));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();

        // Names are matched by case-insensitive prefix and keep their original casing, e.g. "st"
        // suggests "Steve" and "Stan".
        if (args.length == 1) {
            String input = args[0].toLowerCase(Locale.ROOT);
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase(Locale.ROOT).startsWith(input)) {
                    suggestions.add(player.getName());
                }
            }
            return suggestions;
        }

        if (args.length == 2) {
            // The typed prefix is lowercased before it is compared with each key, e.g. "HA" is
            // compared as "ha".
            String input = args[1].toLowerCase(Locale.ROOT);
            for (String reasonKey : plugin.getReasonKeys()) {
                if (reasonKey.startsWith(input)) {
                    suggestions.add(reasonKey);
                }
            }
            return suggestions;
        }

        // Third and later arguments get an empty list, which shows no suggestions.
        return suggestions;
    }
}
