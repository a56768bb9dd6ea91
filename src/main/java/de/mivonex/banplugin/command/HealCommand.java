/*
 * Restores the sending player's health to that player's own maximum health. Food and effects stay
 * as they are. Console senders get the only-player message, and arguments are ignored.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HealCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public HealCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        player.setHealth(player.getMaxHealth());
        player.sendMessage(plugin.message("messages.heal-success"));
        return true;
    }
}
