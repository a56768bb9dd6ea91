/*
 * Prints stored reports to the sender, in the order getReports returns them. It shows at most ten
 * entries while the header counts all of them. Each line carries the id, reporter, target, reason,
 * status and creation date.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.ReportEntry;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Shows reports newest first, including their status.
 */
public class ReportsCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public ReportsCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<ReportEntry> reports = plugin.getReportStorage().getReports();
        if (reports.isEmpty()) {
            sender.sendMessage(plugin.message("messages.reports-empty"));
            return true;
        }

        sender.sendMessage(plugin.message("messages.reports-header", "{count}", String.valueOf(reports.size())));
        // With 25 reports, for example, the header says 25 but only the first ten lines are sent,
        // and there is no paging.
        int limit = Math.min(reports.size(), 10);
        for (int i = 0; i < limit; i++) {
            ReportEntry entry = reports.get(i);
            // createdAt is stored as text and goes through plugin.formatDate before it is shown.
            sender.sendMessage(plugin.message(
                    "messages.reports-entry",
                    "{id}", entry.id(),
                    "{reporter}", entry.reporter(),
                    "{player}", entry.target(),
                    "{reason}", entry.reason(),
                    "{status}", entry.status(),
                    "{createdAt}", plugin.formatDate(entry.createdAt())));
        }
        return true;
    }
}
