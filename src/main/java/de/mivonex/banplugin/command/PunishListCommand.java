/*
 * Lists every ban in the plugin's ban storage, one line per entry under a header that gives the
 * total count.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PunishListCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public PunishListCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The bans are copied into a new list, so the loop runs over a snapshot of what getBans
        // returned.
        List<BanEntry> bans = new ArrayList<>(plugin.getBanStorage().getBans());
        if (bans.isEmpty()) {
            sender.sendMessage(plugin.message("messages.punishlist-empty"));
            return true;
        }

        sender.sendMessage(plugin.message("messages.punishlist-header", "{count}", String.valueOf(bans.size())));
        for (BanEntry entry : bans) {
            // Remaining time is worked out for each entry by the plugin when the list is sent; it
            // is not read from storage.
            sender.sendMessage(plugin.message(
                    "messages.punishlist-entry",
                    "{player}", entry.playerName(),
                    "{reason}", entry.reasonDisplay(),
                    "{staff}", entry.bannedBy(),
                    "{duration}", entry.durationText(),
                    "{remaining}", plugin.formatRemaining(entry)));
        }
        return true;
    }
}
