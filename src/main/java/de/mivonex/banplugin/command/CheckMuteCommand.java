/*
 * Prints the stored mute for one named player, one message per field, from the plugin's mute
 * storage.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.MuteEntry;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CheckMuteCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public CheckMuteCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-checkmute"));
            return true;
        }

        MuteEntry entry = plugin.getMuteStorage().getMute(args[0]);
        if (entry == null) {
            sender.sendMessage(plugin.message("messages.checkmute-none", "{player}", args[0]));
            return true;
        }

        // The header uses the name stored in the entry, while the "none" reply echoes the typed
        // argument, so the two can differ in spelling.
        sender.sendMessage(plugin.message("messages.checkmute-header", "{player}", entry.playerName()));
        sender.sendMessage(plugin.message("messages.checkmute-reason", "{reason}", entry.reason()));
        sender.sendMessage(plugin.message("messages.checkmute-duration", "{duration}", entry.durationText()));
        // Remaining time and expiry are worked out by the plugin from the entry when the command
        // runs; they are not stored fields.
        sender.sendMessage(plugin.message("messages.checkmute-remaining", "{remaining}", plugin.formatMuteRemaining(entry)));
        sender.sendMessage(plugin.message("messages.checkmute-expires", "{expiresAt}", plugin.formatMuteUntil(entry)));
        sender.sendMessage(plugin.message("messages.checkmute-staff", "{staff}", entry.mutedBy()));
        return true;
    }
}
