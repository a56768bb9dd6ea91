/*
 * Teleports every other online player to where the sending player stands and reports how many were
 * moved. Console senders get the only-player message, and arguments are ignored.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Teleports every other online player to the sender.
 */
public class TpAllCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public TpAllCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        // count rises only for players other than the sender, so with nobody else online the reply
        // shows 0.
        int count = 0;
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The sender is skipped so that they are neither teleported onto themselves nor
            // counted.
            if (!online.equals(player)) {
                online.teleport(player.getLocation());
                count++;
            }
        }
        player.sendMessage(plugin.message("messages.tpall-success", "{count}", String.valueOf(count)));
        return true;
    }
}
