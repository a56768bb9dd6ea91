/*
 * Takes one online player's name, marks that player's UUID as frozen in the plugin, and tells both
 * the target and the sender. Any sender may run it, the console included, whose name then fills
 * {staff}.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Freezes an online player in place until /unfreeze. The frozen state lives only in memory.
 */
public class FreezeCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public FreezeCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-freeze"));
            return true;
        }

        // getPlayerExact finds only online players, so an offline or mistyped name ends here with
        // the not-found reply.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage(plugin.message("messages.player-not-found", "{player}", args[0]));
            return true;
        }

        // PlayerMoveListener cancels the moves of every frozen UUID.
        plugin.freezePlayer(target.getUniqueId());
        // The result of freezePlayer is not used, so freezing an already frozen player sends both
        // messages again.
        target.sendMessage(plugin.message("messages.freeze-target", "{staff}", sender.getName()));
        sender.sendMessage(plugin.message("messages.freeze-success", "{player}", target.getName()));
        return true;
    }
}
