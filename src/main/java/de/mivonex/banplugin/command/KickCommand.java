/*
 * Kicks an online player with a free-text reason, records the kick in history, and announces it to
 * the whole server.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.HistoryEntry;

import java.time.Instant;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KickCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public KickCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(plugin.message("messages.usage-kick"));
            return true;
        }

        String playerName = args[0];
        // Every word after the name is joined with single spaces, so "Bob spam in chat" gives the
        // reason "spam in chat". The length check above guarantees at least one word.
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        Player target = Bukkit.getPlayerExact(playerName);
        if (target == null) {
            sender.sendMessage(plugin.message("messages.player-not-found", "{player}", playerName));
            return true;
        }

        // A kick has no duration, so the history entry uses "-" as its duration text and an empty
        // expiry.
        plugin.getHistoryStorage().addEntry(new HistoryEntry(
                "KICK",
                target.getName(),
                reason,
                sender.getName(),
                Instant.now().toString(),
                "-",
                ""));

        // target.getName() is used instead of the typed argument, so the kick message and
        // broadcast show the name as the server reports it.
        target.kickPlayer(plugin.message(
                "messages.kick-command-message",
                "{player}", target.getName(),
                "{reason}", reason,
                "{bannedBy}", sender.getName()));
        Bukkit.broadcastMessage(plugin.message(
                "messages.broadcast-kick",
                "{player}", target.getName(),
                "{reason}", reason,
                "{bannedBy}", sender.getName()));
        return true;
    }
}
