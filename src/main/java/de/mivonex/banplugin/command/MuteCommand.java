/*
 * Mutes a player by name for a parsed duration or permanently. It stores the mute, logs it to
 * history, tells the target if they are online, confirms to the sender and broadcasts it. The
 * plugin turns the duration argument into an expiry instant and a display text. A null expiry
 * stands for a permanent mute and is stored as an empty string. The target need not be online, and
 * the name is stored exactly as typed.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.HistoryEntry;
import de.mivonex.banplugin.model.MuteEntry;

import java.time.Instant;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public MuteCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(plugin.message("messages.usage-mute"));
            return true;
        }

        String playerName = args[0];
        String durationInput = args[1];
        String reason = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        Instant expiresAt = plugin.parseDurationInput(durationInput);
        // A null expiry is accepted only when the input is "permanent" in any letter case. Any
        // other input that parses to null, such as "xyz", gets the invalid-duration reply and
        // nothing is stored.
        if (!durationInput.equalsIgnoreCase("permanent") && expiresAt == null) {
            sender.sendMessage(plugin.message("messages.invalid-duration", "{duration}", durationInput));
            return true;
        }

        String durationText = plugin.formatConfiguredDuration(durationInput);
        MuteEntry entry = new MuteEntry(
                playerName,
                reason,
                sender.getName(),
                Instant.now().toString(),
                expiresAt == null ? "" : expiresAt.toString(),
                durationText);
        // save is called straight after the mute is added, before history is written or any
        // message is sent.
        plugin.getMuteStorage().addMute(entry);
        plugin.getMuteStorage().save();

        // This second Instant.now() call can give a timestamp slightly different from the mute
        // entry's creation time.
        plugin.getHistoryStorage().addEntry(new HistoryEntry(
                "MUTE",
                playerName,
                reason,
                sender.getName(),
                Instant.now().toString(),
                durationText,
                expiresAt == null ? "" : expiresAt.toString()));

        // Only an exact online match gets the personal notice. An offline player is still muted
        // through storage.
        Player target = Bukkit.getPlayerExact(playerName);
        if (target != null) {
            target.sendMessage(plugin.message(
                    "messages.mute-target",
                    "{reason}", reason,
                    "{staff}", sender.getName(),
                    "{duration}", durationText,
                    "{expiresAt}", plugin.formatMuteUntil(entry)));
        }

        sender.sendMessage(plugin.message(
                "messages.mute-success",
                "{player}", playerName,
                "{reason}", reason,
                "{duration}", durationText));
        Bukkit.broadcastMessage(plugin.message(
                "messages.broadcast-mute",
                "{player}", playerName,
                "{reason}", reason,
                "{staff}", sender.getName(),
                "{duration}", durationText));
        return true;
    }
}
