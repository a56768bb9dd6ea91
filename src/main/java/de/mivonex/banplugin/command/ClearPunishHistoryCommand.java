/*
 * Takes exactly one player name and hands it, as typed, to the history storage to clear. Any other
 * argument count gets the usage message. The result of clearEntries is not checked, so the success
 * reply follows even for a name that had no entries.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Deletes a player's whole history, warnings included. Current bans and mutes stay.
 */
public class ClearPunishHistoryCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public ClearPunishHistoryCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-clearpunishhistory"));
            return true;
        }

        // No online check is made, so entries of offline players can be cleared too.
        plugin.getHistoryStorage().clearEntries(args[0]);
        sender.sendMessage(plugin.message("messages.clearpunishhistory-success", "{player}", args[0]));
        return true;
    }
}
