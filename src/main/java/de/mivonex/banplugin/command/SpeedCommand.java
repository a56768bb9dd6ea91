/*
 * Sets the calling player's fly or walk speed from a whole number from 1 to 10. Fly speed is
 * changed if the player is flying at that moment; otherwise walk speed is changed.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public SpeedCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(plugin.message("messages.usage-speed"));
            return true;
        }

        try {
            // Non-numeric input such as "fast" throws NumberFormatException and gets the same
            // speed-invalid reply as an out-of-range number.
            int value = Integer.parseInt(args[0]);
            if (value < 1 || value > 10) {
                player.sendMessage(plugin.message("messages.speed-invalid"));
                return true;
            }
            // Dividing by ten maps the 1..10 scale onto Bukkit's speed values, e.g. 3 becomes 0.3f
            // and 10 becomes 1.0f.
            float speed = value / 10.0f;
            // Only the speed for the current mode changes; the other one keeps its previous value.
            if (player.isFlying()) {
                player.setFlySpeed(speed);
            } else {
                player.setWalkSpeed(speed);
            }
            player.sendMessage(plugin.message("messages.speed-success", "{speed}", String.valueOf(value)));
            return true;
        } catch (NumberFormatException ignored) {
            player.sendMessage(plugin.message("messages.speed-invalid"));
            return true;
        }
    }
}
