/*
 * Flips the sending player's permission to fly and answers with the enabled or disabled message.
 * Console senders get the only-player message. Arguments are ignored, so it always acts on the
 * sender.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FlyCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public FlyCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        // Toggles the permission to fly. Taking it away also ends a flight in progress.
        boolean enabled = !player.getAllowFlight();
        player.setAllowFlight(enabled);
        if (!enabled) {
            player.setFlying(false);
        }
        // The reply key follows the new state: true picks fly-enabled, false picks fly-disabled.
        player.sendMessage(plugin.message(enabled ? "messages.fly-enabled" : "messages.fly-disabled"));
        return true;
    }
}
