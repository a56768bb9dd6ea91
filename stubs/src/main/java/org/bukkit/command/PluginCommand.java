// Stand-in for Bukkit's PluginCommand: a command declared in a plug-in's plugin.yml, with its usage,
// its permission, the executor and the tab completer that the plug-in sets.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private final String usage;
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(Plugin plugin, String usage, String permission) {
        this.plugin = plugin;
        this.usage = usage;
        this.permission = permission;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /**
     * Checks the permission, runs the executor and sends the usage when it returns false.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("You do not have permission to use /" + label + ".");
            return;
        }
        if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage == null ? "/" + label : usage.replace("<command>", label));
        }
    }

    /**
     * Without a completer of the plug-in's, the online names that start with the last word.
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        if (completer != null) {
            return completer.onTabComplete(sender, this, label, args);
        }
        List<String> names = new ArrayList<>();
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(last)) {
                names.add(player.getName());
            }
        }
        return names;
    }
}
