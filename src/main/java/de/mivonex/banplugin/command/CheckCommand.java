/*
 * Shows a player's current ban and mute together in one reply to staff. It needs exactly one
 * argument. It looks the name up in the plugin's ban storage and mute storage, then sends either a
 * single "none" line or a header followed by a ban block, a mute block, or both. plugin.message
 * resolves each message key and fills in the placeholder/value pairs that follow it, and plugin
 * helpers work out the remaining and expiry texts from each entry.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;
import de.mivonex.banplugin.model.MuteEntry;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CheckCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public CheckCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other argument count, including none or extra words after the name, prints the
        // usage. Returning true stops Bukkit from also printing its own usage text.
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-check"));
            return true;
        }

        String playerName = args[0];
        BanEntry ban = plugin.getBanStorage().getBanByName(playerName);
        MuteEntry mute = plugin.getMuteStorage().getMute(playerName);
        // The "none" line is sent only when both lookups return null. Otherwise each block is
        // printed on its own, so a player who is only muted gets the header plus the mute block.
        if (ban == null && mute == null) {
            sender.sendMessage(plugin.message("messages.check-none", "{player}", playerName));
            return true;
        }

        sender.sendMessage(plugin.message("messages.check-header", "{player}", playerName));
        if (ban != null) {
            sender.sendMessage(plugin.message("messages.check-ban-label"));
            // Both the display text and the raw reason key are passed, so the template can show
            // either one.
            sender.sendMessage(plugin.message(
                    "messages.checkpunish-reason",
                    "{reason}", ban.reasonDisplay(),
                    "{reasonKey}", ban.reasonKey()));
            sender.sendMessage(plugin.message("messages.checkpunish-duration", "{duration}", ban.durationText()));
            sender.sendMessage(plugin.message("messages.checkpunish-remaining", "{remaining}", plugin.formatRemaining(ban)));
            sender.sendMessage(plugin.message("messages.checkpunish-expires", "{expiresAt}", plugin.formatBanUntil(ban)));
            sender.sendMessage(plugin.message("messages.checkpunish-staff", "{bannedBy}", ban.bannedBy()));
        }
        if (mute != null) {
            sender.sendMessage(plugin.message("messages.check-mute-label"));
            // The mute block uses the same checkmute-* keys as CheckMuteCommand, so editing those
            // templates changes both outputs.
            sender.sendMessage(plugin.message("messages.checkmute-reason", "{reason}", mute.reason()));
            sender.sendMessage(plugin.message("messages.checkmute-duration", "{duration}", mute.durationText()));
            sender.sendMessage(plugin.message("messages.checkmute-remaining", "{remaining}", plugin.formatMuteRemaining(mute)));
            sender.sendMessage(plugin.message("messages.checkmute-expires", "{expiresAt}", plugin.formatMuteUntil(mute)));
            sender.sendMessage(plugin.message("messages.checkmute-staff", "{staff}", mute.mutedBy()));
        }
        return true;
    }
}
