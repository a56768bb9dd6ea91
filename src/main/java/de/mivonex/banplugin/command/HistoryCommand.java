/*
 * Takes exactly one name and reads that player's entries from the history storage. It prints a
 * header with the full count, then up to ten lines formatted by the plugin. The order of the list
 * comes from the storage, and this code shows its first ten.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.HistoryEntry;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Lists a player's bans, kicks, mutes and warnings, newest first.
 */
public class HistoryCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public HistoryCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-history"));
            return true;
        }

        // The name goes to storage as typed, and the player need not be online.
        List<HistoryEntry> entries = plugin.getHistoryStorage().getEntries(args[0]);
        // An empty list, also for a name never punished, ends here with the history-none reply
        // instead of a header with count 0.
        if (entries.isEmpty()) {
            sender.sendMessage(plugin.message("messages.history-none", "{player}", args[0]));
            return true;
        }

        // As with /warns, the header gives the full count and at most 10 lines follow.
        sender.sendMessage(plugin.message("messages.history-header",
                "{player}", args[0],
                "{count}", String.valueOf(entries.size())));
        // Example: 14 entries give a header count of 14 and lines for entries 0 to 9; 3 entries
        // give all 3 lines.
        int limit = Math.min(entries.size(), 10);
        for (int i = 0; i < limit; i++) {
            sender.sendMessage(plugin.formatHistoryLine(entries.get(i)));
        }
        return true;
    }
}
