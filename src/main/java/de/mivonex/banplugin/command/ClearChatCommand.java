package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Pushes everyone's chat out of sight with empty lines, then names who cleared it.
 */
public class ClearChatCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public ClearChatCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The client keeps 100 chat lines, so 100 empty lines leave none of the old ones visible.
        for (Player online : Bukkit.getOnlinePlayers()) {
            for (int i = 0; i < 100; i++) {
                online.sendMessage("");
            }
        }
        Bukkit.broadcastMessage(plugin.message("messages.clearchat-broadcast", "{staff}", sender.getName()));
        return true;
    }
}
