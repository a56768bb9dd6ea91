/*
 * Removes the stored mute for one name and saves the mute storage only when something was removed.
 * A name with no mute gets the unmute-not-found reply. Both replies echo the name exactly as
 * typed.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UnmuteCommand implements CommandExecutor {

    private final BanPlugin plugin;

    public UnmuteCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-unmute"));
            return true;
        }

        // The name as typed, in any case, since mutes are keyed by the lowercase name.
        if (!plugin.getMuteStorage().removeMute(args[0])) {
            sender.sendMessage(plugin.message("messages.unmute-not-found", "{player}", args[0]));
            return true;
        }

        // save runs only after a successful removal, so the storage is written only when the mutes
        // have changed.
        plugin.getMuteStorage().save();
        sender.sendMessage(plugin.message("messages.unmute-success", "{player}", args[0]));
        return true;
    }
}
