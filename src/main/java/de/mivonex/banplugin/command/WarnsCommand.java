/*
 * Lists a player's warnings for exactly one name argument. It sends a "none" message when the
 * history storage returns an empty list. Otherwise it sends a header with the full count, then one
 * line per shown warning with its reason, staff name and formatted creation time.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.HistoryEntry;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WarnsCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public WarnsCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-warns"));
            return true;
        }

        List<HistoryEntry> warnings = plugin.getHistoryStorage().getWarnings(args[0]);
        if (warnings.isEmpty()) {
            sender.sendMessage(plugin.message("messages.warns-none", "{player}", args[0]));
            return true;
        }

        sender.sendMessage(plugin.message("messages.warns-header",
                "{player}", args[0],
                "{count}", String.valueOf(warnings.size())));

        // Show at most the first 10 warnings
        int limit = Math.min(warnings.size(), 10);
        // The header reports every warning but the loop stops at ten; with 14 warnings the header
        // says 14 and only entries 0 to 9 of the storage's list are sent.
        for (int i = 0; i < limit; i++) {
            HistoryEntry warning = warnings.get(i);
            sender.sendMessage(plugin.message("messages.warns-entry",
                    "{reason}", warning.reason(),
                    "{staff}", warning.staff(),
                    "{createdAt}", plugin.formatDate(warning.createdAt())));
        }
        return true;
    }
}
