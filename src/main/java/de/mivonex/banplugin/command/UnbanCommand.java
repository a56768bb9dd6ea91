/*
 * Lifts a ban given exactly one player name: the plugin's ban storage is asked first, and only if
 * it removed an entry for that name is the name pardoned on the server's ban list, the storage
 * saved and success reported.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UnbanCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public UnbanCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-unban"));
            return true;
        }

        String playerName = args[0];
        boolean removed = plugin.getBanStorage().removeBan(playerName);
        // When plugin storage held nothing for the name, the server ban list is left untouched and
        // storage is not saved.
        if (!removed) {
            sender.sendMessage(plugin.message("messages.unban-not-found", "{player}", playerName));
            return true;
        }

        Bukkit.getBanList(BanList.Type.NAME).pardon(playerName);
        plugin.getBanStorage().save();
        sender.sendMessage(plugin.message("messages.unban-success", "{player}", playerName));
        return true;
    }
}
