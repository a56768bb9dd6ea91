/*
 * Closes one report, chosen by the id given as the only argument, and tells the sender whether it
 * worked.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReportCloseCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public ReportCloseCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-reportclose"));
            return true;
        }

        // closeReport returns false when no report matches. The id is passed exactly as typed and
        // echoed back in both replies.
        if (!plugin.getReportStorage().closeReport(args[0])) {
            sender.sendMessage(plugin.message("messages.reportclose-not-found", "{id}", args[0]));
            return true;
        }

        sender.sendMessage(plugin.message("messages.reportclose-success", "{id}", args[0]));
        return true;
    }
}
