package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Rereads config.yml and repeats the load, cleanup and ban list sync of the start. Any arguments
 * are ignored.
 */
public class PunishReloadCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public PunishReloadCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.reloadPunishConfig();
        sender.sendMessage(plugin.message("messages.punishreload-success"));
        return true;
    }
}
