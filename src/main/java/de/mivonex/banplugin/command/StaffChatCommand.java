/*
 * With no arguments, toggles a per-player staff chat flag held by the plugin. With arguments,
 * sends the text to every online player who has punish.staffchat.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StaffChatCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public StaffChatCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        if (args.length == 0) {
            // toggleStaffChat returns the new state, which picks the enabled or disabled message.
            boolean enabled = plugin.toggleStaffChat(player.getUniqueId());
            player.sendMessage(plugin.message(enabled ? "messages.staffchat-enabled" : "messages.staffchat-disabled"));
            return true;
        }

        // All arguments together form the message.
        String message = String.join(" ", args);
        // The sender's own permission is not checked here. The sender sees their own line only if
        // they also hold punish.staffchat.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("punish.staffchat")) {
                online.sendMessage(plugin.message(
                        "messages.staffchat-format",
                        "{player}", player.getName(),
                        "{message}", message));
            }
        }
        return true;
    }
}
