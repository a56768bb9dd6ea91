/*
 * Keeps active bans in a UUID-keyed map and mirrors that map to the plugin config under
 * bans.<uuid>. load rebuilds the map from the config and skips expired entries. save rewrites the
 * whole section from the map, so changes reach disk only through save. Reads by UUID or by name
 * evict an expired ban and report none, and cleanupExpiredBans sweeps out every expired ban at
 * once.
 */
package de.mivonex.banplugin.storage;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.BanEntry;

import java.time.Instant;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class BanStorage {

    private final BanPlugin plugin;
    private final Map<UUID, BanEntry> bans = new HashMap<>();

    public BanStorage(BanPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        bans.clear();
        FileConfiguration config = plugin.getConfig();
        ConfigurationSection section = config.getConfigurationSection("bans");
        if (section == null) {
            return;
        }

        for (String key : section.getKeys(false)) {
            // Throws IllegalArgumentException if a key under bans is not UUID text, which stops
            // the rest of the load.
            UUID uuid = UUID.fromString(key);
            String path = "bans." + key;
            // Missing fields fall back to defaults; a missing expiresAt becomes blank, so that ban
            // loads as permanent.
            BanEntry entry = new BanEntry(
                    uuid,
                    config.getString(path + ".playerName", "Unbekannt"),
                    config.getString(path + ".reasonKey", "unknown"),
                    config.getString(path + ".reasonDisplay", "Kein Grund angegeben"),
                    config.getString(path + ".bannedBy", "Konsole"),
                    config.getString(path + ".bannedAt", Instant.now().toString()),
                    config.getString(path + ".expiresAt", ""),
                    config.getString(path + ".durationText", "Permanent")
            );
            if (isExpired(entry)) {
                continue;
            }
            bans.put(uuid, entry);
        }
    }

    public void save() {
        // Clears the whole section first, so bans removed from the map also disappear from the
        // file.
        plugin.getConfig().set("bans", null);
        for (BanEntry entry : bans.values()) {
            String path = "bans." + entry.uuid();
            plugin.getConfig().set(path + ".playerName", entry.playerName());
            plugin.getConfig().set(path + ".reasonKey", entry.reasonKey());
            plugin.getConfig().set(path + ".reasonDisplay", entry.reasonDisplay());
            plugin.getConfig().set(path + ".bannedBy", entry.bannedBy());
            plugin.getConfig().set(path + ".bannedAt", entry.bannedAt());
            plugin.getConfig().set(path + ".expiresAt", entry.expiresAt());
            plugin.getConfig().set(path + ".durationText", entry.durationText());
        }
        plugin.saveConfig();
    }

    public void addBan(BanEntry entry) {
        bans.put(entry.uuid(), entry);
    }

    public BanEntry getBan(UUID uuid) {
        BanEntry entry = bans.get(uuid);
        if (entry != null && isExpired(entry)) {
            bans.remove(uuid);
            return null;
        }
        return entry;
    }

    /**
     * Linear scan that compares names case-insensitively; the first match decides the result, and
     * an expired match is removed and yields null.
     */
    public BanEntry getBanByName(String playerName) {
        for (BanEntry entry : bans.values()) {
            if (entry.playerName().equalsIgnoreCase(playerName)) {
                if (isExpired(entry)) {
                    // Returning right after the removal ends the loop, which would otherwise
                    // continue over a modified HashMap.
                    bans.remove(entry.uuid());
                    return null;
                }
                return entry;
            }
        }
        return null;
    }

    /**
     * Resolves the name through getBanByName, so an expired ban counts as not found and the method
     * returns false.
     */
    public boolean removeBan(String playerName) {
        BanEntry entry = getBanByName(playerName);
        if (entry == null) {
            return false;
        }
        bans.remove(entry.uuid());
        return true;
    }

    public boolean cleanupExpiredBans() {
        boolean changed = false;
        Iterator<BanEntry> iterator = bans.values().iterator();
        while (iterator.hasNext()) {
            BanEntry entry = iterator.next();
            if (isExpired(entry)) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns the map's live values view, not a copy; it reflects later changes and may hold bans
     * that have already expired.
     */
    public Collection<BanEntry> getBans() {
        return bans.values();
    }

    /**
     * Permanent bans never expire; because isBefore is strict, an expiry equal to the current
     * instant is not yet expired.
     */
    private boolean isExpired(BanEntry entry) {
        if (entry.isPermanent()) {
            return false;
        }
        return entry.expiresAtInstant().isBefore(Instant.now());
    }
}
