/*
 * Takes one online player's name and asks the plugin to clear the frozen mark on that player's
 * UUID, so PlayerMoveListener stops cancelling their moves. It then tells both the target and the
 * sender. Any sender, the console included, may run it.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lets a frozen online player move again.
 */
public class UnfreezeCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public UnfreezeCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-unfreeze"));
            return true;
        }

        // A frozen player who has gone offline can't be named here, since getPlayerExact finds
        // only online players.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage(plugin.message("messages.player-not-found", "{player}", args[0]));
            return true;
        }

        // The result is not used, so a player who was not frozen still gets both messages.
        plugin.unfreezePlayer(target.getUniqueId());
        target.sendMessage(plugin.message("messages.unfreeze-target", "{staff}", sender.getName()));
        sender.sendMessage(plugin.message("messages.unfreeze-success", "{player}", target.getName()));
        return true;
    }
}
