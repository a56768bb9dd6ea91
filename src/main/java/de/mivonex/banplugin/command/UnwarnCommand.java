/*
 * Removes one warning for a player through the history storage, given exactly one name argument,
 * and reports the outcome to the sender.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UnwarnCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public UnwarnCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-unwarn"));
            return true;
        }

        // The storage call both removes and reports success, so its boolean alone decides between
        // the "none" reply and the success reply.
        if (!plugin.getHistoryStorage().removeLatestWarning(args[0])) {
            sender.sendMessage(plugin.message("messages.unwarn-none", "{player}", args[0]));
            return true;
        }

        sender.sendMessage(plugin.message("messages.unwarn-success", "{player}", args[0]));
        return true;
    }
}
