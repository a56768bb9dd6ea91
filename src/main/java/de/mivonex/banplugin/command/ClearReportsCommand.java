/*
 * Removes reports through the report storage and tells the sender how many were removed. Any
 * arguments are ignored, and the count returned by clearReports is turned into text for the
 * {count} placeholder.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ClearReportsCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public ClearReportsCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        int removed = plugin.getReportStorage().clearReports();
        sender.sendMessage(plugin.message("messages.clearreports-success", "{count}", String.valueOf(removed)));
        return true;
    }
}
