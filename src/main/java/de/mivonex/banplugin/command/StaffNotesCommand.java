/*
 * Shows up to ten staff notes for one player name from the staff note storage, each with its
 * author and formatted date.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.StaffNoteEntry;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StaffNotesCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public StaffNotesCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(plugin.message("messages.usage-staffnotes"));
            return true;
        }

        List<StaffNoteEntry> notes = plugin.getStaffNoteStorage().getNotes(args[0]);
        // When there are no notes, a single "none" line naming the typed player is sent.
        if (notes.isEmpty()) {
            sender.sendMessage(plugin.message("messages.staffnotes-none", "{player}", args[0]));
            return true;
        }

        sender.sendMessage(plugin.message("messages.staffnotes-header", "{player}", args[0]));
        // Only the first ten notes, in the order storage returns them, are shown, and there is no
        // paging. With 14 notes, for example, indexes 0 to 9 are printed.
        int limit = Math.min(notes.size(), 10);
        for (int i = 0; i < limit; i++) {
            StaffNoteEntry entry = notes.get(i);
            sender.sendMessage(plugin.message(
                    "messages.staffnotes-entry",
                    "{note}", entry.note(),
                    "{staff}", entry.staff(),
                    "{createdAt}", plugin.formatDate(entry.createdAt())));
        }
        return true;
    }
}
