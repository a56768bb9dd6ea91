/*
 * Serves the temporary-mute command by handing every call unchanged to its own MuteCommand
 * instance, so both commands take the same arguments and give the same replies.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TempMuteCommand implements CommandExecutor {

    private final MuteCommand muteCommand;

    public TempMuteCommand(BanPlugin plugin) {
        this.muteCommand = new MuteCommand(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return muteCommand.onCommand(sender, command, label, args);
    }
}
