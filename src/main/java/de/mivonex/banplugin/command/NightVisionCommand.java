/*
 * Toggles night vision on the sending player. If any night vision effect is active it is removed;
 * otherwise one with no practical end is added, and the matching message is sent. Console senders
 * get the only-player message, and arguments are ignored.
 */
package de.mivonex.banplugin.command;

import de.mivonex.banplugin.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NightVisionCommand implements CommandExecutor {
    private final BanPlugin plugin;

    public NightVisionCommand(BanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.message("messages.only-player"));
            return true;
        }

        // Any night vision the player has, also one from a potion, counts as on and is removed.
        if (player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            player.sendMessage(plugin.message("messages.nightvision-disabled"));
            return true;
        }

        // Integer.MAX_VALUE ticks never run out in practice.
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
        player.sendMessage(plugin.message("messages.nightvision-enabled"));
        return true;
    }
}
