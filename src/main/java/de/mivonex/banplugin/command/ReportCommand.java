/*
 * Lets a player file a report against a name with a free-text reason. The report storage creates
 * the entry and its id. That id is shown to the reporter and to every online player with the
 * punish.reports permission.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.ReportEntry;

import java.time.Instant;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public ReportCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players may report, because the reporter's name is taken from the player object.
        // The console gets the only-player message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(plugin.message("messages.usage-report"));
            return true;
        }

        // The target is not checked against online or known players, so any name can be reported.
        String target = args[0];
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        ReportEntry report = plugin.getReportStorage().addReport(
                player.getName(),
                target,
                reason,
                Instant.now().toString());

        sender.sendMessage(plugin.message("messages.report-success", "{id}", report.id(), "{player}", target));
        // A reporter who also holds punish.reports gets the notify line as well as the success
        // message.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("punish.reports")) {
                online.sendMessage(plugin.message(
                        "messages.report-notify",
                        "{id}", report.id(),
                        "{reporter}", player.getName(),
                        "{player}", target,
                        "{reason}", reason));
            }
        }
        return true;
    }
}
