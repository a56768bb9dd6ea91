/*
 * Toggles vanish for the player who runs the command, using the boolean the plugin's toggle
 * returns to pick the enabled or disabled message.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public VanishCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console and other non-player senders cannot vanish and only get the only-player
        // message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        boolean vanished = plugin.toggleVanish(player);
        player.sendMessage(plugin.message(vanished ? "messages.vanish-enabled" : "messages.vanish-disabled"));
        return true;
    }
}
