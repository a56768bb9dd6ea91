/*
 * Adds a staff note about a player name. The note text, the author's name and a creation timestamp
 * are stored through the staff note storage.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.StaffNoteEntry;

import java.time.Instant;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StaffNoteCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public StaffNoteCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(plugin.message("messages.usage-staffnote"));
            return true;
        }

        String playerName = args[0];
        // Everything after the name becomes the note, e.g. "Bob warned twice" stores "warned
        // twice" for Bob.
        String note = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        // The timestamp is stored as ISO-8601 text produced by Instant.toString.
        plugin.getStaffNoteStorage().addNote(new StaffNoteEntry(
                playerName,
                note,
                sender.getName(),
                Instant.now().toString()));
        sender.sendMessage(plugin.message("messages.staffnote-success", "{player}", playerName, "{note}", note));
        return true;
    }
}
