/*
 * Parses one whole-number argument as the slow-chat cooldown in seconds and passes it to the
 * plugin. The reply tells whether slow chat is now off or set. Negative values and text that is
 * not a whole number both get the slowchat-invalid reply, with the input echoed in {value}.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Sets the seconds a player must wait between two chat messages; 0 turns slow chat off.
 */
public class SlowChatCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public SlowChatCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-slowchat"));
            return true;
        }

        try {
            // parseInt takes a leading sign but no decimals or spaces, so "30" and "+30" parse
            // while "1.5" and "drei" go to the catch below.
            int seconds = Integer.parseInt(args[0]);
            // Zero passes this check and is stored like any other value; only negatives are
            // refused here.
            if (seconds < 0) {
                sender.sendMessage(plugin.message("messages.slowchat-invalid", "{value}", args[0]));
                return true;
            }
            // setSlowChatSeconds saves the value to config.yml at once.
            plugin.setSlowChatSeconds(seconds);
            if (seconds == 0) {
                sender.sendMessage(plugin.message("messages.slowchat-disabled"));
            } else {
                sender.sendMessage(plugin.message("messages.slowchat-set", "{seconds}", String.valueOf(seconds)));
            }
            return true;
        } catch (NumberFormatException ignored) {
            sender.sendMessage(plugin.message("messages.slowchat-invalid", "{value}", args[0]));
            return true;
        }
    }
}
