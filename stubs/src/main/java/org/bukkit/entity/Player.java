// Stand-in for Bukkit's Player: an online player of the stand-in server. It keeps the state that a
// plug-in reads back and prints every change and every message, with its name in front.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Only the location, the flight flags, hidden players and effects are kept. The other setters just
 * print, without Bukkit's range checks.
 */
public class Player extends OfflinePlayer implements CommandSender {
    private final Server server;
    private final boolean op;
    private final Inventory inventory;
    private final Inventory enderChest;
    private final Set<Player> hidden = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private Location location = new Location(0, 64, 0);
    private boolean allowFlight;
    private boolean flying;

    public Player(Server server, String name, boolean op) {
        super(name);
        this.server = server;
        this.op = op;
        this.inventory = new Inventory(name + "'s inventory");
        this.enderChest = new Inventory(name + "'s ender chest");
    }

    private void change(String what) {
        server.print(getName() + " * " + what);
    }

    public Server getServer() {
        return server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(getName() + ": " + message);
    }

    /**
     * An op holds every permission, anyone else those whose plugin.yml default is true.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    public void kickPlayer(String message) {
        server.removePlayer(this);
        change("kicked: " + message);
    }

    public void hidePlayer(Plugin plugin, Player player) {
        if (hidden.add(player)) {
            change("hides " + player.getName());
        }
    }

    public void showPlayer(Plugin plugin, Player player) {
        if (hidden.remove(player)) {
            change("sees " + player.getName());
        }
    }

    public void setGameMode(GameMode gameMode) {
        change("game mode " + gameMode);
    }

    public Location getLocation() {
        // Returns the stored object itself, where Bukkit hands out a copy.
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
        change("at " + location);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * Unlike Bukkit, disallowing flight does not stop a player who is flying.
     */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        change("flight allowed " + allowFlight);
    }

    public boolean isFlying() {
        return flying;
    }

    /**
     * Unlike Bukkit, turning flying on is not refused when flight is not allowed.
     */
    public void setFlying(boolean flying) {
        this.flying = flying;
        change("flying " + flying);
    }

    public void setWalkSpeed(float walkSpeed) {
        change("walk speed " + walkSpeed);
    }

    public void setFlySpeed(float flySpeed) {
        change("fly speed " + flySpeed);
    }

    public double getMaxHealth() {
        // Fixed at 20, whatever health was set.
        return 20;
    }

    public void setHealth(double health) {
        change("health " + health);
    }

    public void setFoodLevel(int foodLevel) {
        change("food " + foodLevel);
    }

    public void setSaturation(float saturation) {
        change("saturation " + saturation);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        change("effect " + effect.getType() + " for " + effect.getDuration() + " ticks");
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
        change("effect " + type + " removed");
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public void openInventory(Inventory inventory) {
        change("opens " + inventory);
    }
}
