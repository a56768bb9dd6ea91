/*
 * Command executor that broadcasts a message: with no arguments it replies with the usage message.
 * Otherwise it joins the arguments with single spaces into the {message} placeholder of the
 * broadcast format, which goes to every online player and the console.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Sends the joined arguments to everyone in the configured broadcast format.
 */
public class BroadcastCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public BroadcastCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(plugin.message("messages.usage-broadcast"));
            return true;
        }

        // Example: /broadcast Server startet neu gives three arguments, which are joined back into
        // "Server startet neu" before the format wraps them.
        Bukkit.broadcastMessage(plugin.message("messages.broadcast-format", "{message}", String.join(" ", args)));
        return true;
    }
}
