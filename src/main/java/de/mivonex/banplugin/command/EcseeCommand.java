/*
 * Checks run in a fixed order: a non-player sender gets the only-player message, a wrong argument
 * count gets the usage message, and a name with no online player gets the not-found message. Only
 * after all three pass is the target's ender chest opened in the sender's view.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens an online player's ender chest for the sender.
 */
public class EcseeCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public EcseeCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(plugin.message("messages.usage-ecsee"));
            return true;
        }

        // getPlayerExact ignores case but needs the full name and finds only online players, so
        // "Bo" for Bob gives null.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            player.sendMessage(plugin.message("messages.player-not-found", "{player}", args[0]));
            return true;
        }

        player.openInventory(target.getEnderChest());
        // The reply uses the target's real name rather than args[0], so /ecsee bob names Bob.
        player.sendMessage(plugin.message("messages.ecsee-success", "{player}", target.getName()));
        return true;
    }
}
