/*
 * Fills the food bar and saturation of the player who runs it. The console and other non-player
 * senders get only the only-player message, and any arguments are ignored.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FeedCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public FeedCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern match binds player only when the sender is a Player, so the lines below use
        // it without a cast.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        // 20 is a full food bar, and saturation can go no higher than the food level.
        player.setFoodLevel(20);
        player.setSaturation(20f);
        player.sendMessage(plugin.message("messages.feed-success"));
        return true;
    }
}
