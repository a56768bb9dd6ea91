/*
 * Records a warning in the history storage, then messages the target if they are online, confirms
 * to the sender and broadcasts the warning to the whole server. The warning count in the target
 * and sender messages is read from storage after the entry has been added.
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

public class WarnCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public WarnCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A name and at least one reason word are needed; all arguments after the name are joined
        // by spaces into the reason.
        if (args.length < 2) {
            sender.sendMessage(plugin.message("messages.usage-warn"));
            return true;
        }

        String playerName = args[0];
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

        // A warning is stored with "-" as its duration text and an empty expiry string.
        plugin.getHistoryStorage().addEntry(new HistoryEntry(
                "WARN",
                playerName,
                reason,
                sender.getName(),
                Instant.now().toString(),
                "-",
                ""
        ));

        // The history entry above is stored under the typed name whether or not that player is
        // online; only an exact-name match among online players gets the personal message.
        Player target = Bukkit.getPlayerExact(playerName);
        if (target != null) {
            target.sendMessage(plugin.message("messages.warn-target",
                    "{player}", target.getName(),
                    "{reason}", reason,
                    "{staff}", sender.getName(),
                    "{warnCount}", String.valueOf(plugin.getHistoryStorage().countWarnings(playerName))));
        }

        sender.sendMessage(plugin.message("messages.warn-success",
                "{player}", playerName,
                "{reason}", reason,
                "{warnCount}", String.valueOf(plugin.getHistoryStorage().countWarnings(playerName))));
        Bukkit.broadcastMessage(plugin.message("messages.broadcast-warn",
                "{player}", playerName,
                "{reason}", reason,
                "{staff}", sender.getName()));
        return true;
    }
}
