/*
 * Sets the sending player's game mode to the one fixed at construction and puts modeName into the
 * {mode} placeholder of the reply. The console gets the only-player message. Arguments are
 * ignored, so no other player can be targeted.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One instance per mode command (/gmc, /gms, /gma, /gmsp); the name is the one shown in the reply.
 */
public class GamemodeCommand implements CommandExecutor {
    private final BanPlugin plugin;
    private final GameMode gameMode;
    private final String modeName;

    public GamemodeCommand(BanPlugin plugin, GameMode gameMode, String modeName) {
        this.plugin = plugin;
        this.gameMode = gameMode;
        this.modeName = modeName;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        player.setGameMode(gameMode);
        // modeName is shown as given and not derived from gameMode, so the two must be passed to
        // the constructor as a matching pair.
        player.sendMessage(plugin.message("messages.gamemode-success", "{mode}", modeName));
        return true;
    }
}
