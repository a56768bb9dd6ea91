/*
 * Keeps active mutes in a concurrent map keyed by lowercased player name and mirrors that map to
 * the plugin config under mutes.<name>. load rebuilds the map from the config and skips expired
 * mutes. save rewrites the whole section from the map, so edits reach disk only through save.
 * getMute evicts an expired mute on read and reports none, and cleanupExpiredMutes sweeps out
 * every expired mute.
 */
package de.mivonex.banplugin.storage;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.MuteEntry;

import java.time.Instant;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;

public class MuteStorage {

    private final BanPlugin plugin;
    /**
     * Concurrent because the chat listener looks mutes up, and drops expired ones, off the main
     * thread.
     */
    private final Map<String, MuteEntry> mutes = new ConcurrentHashMap<>();

    public MuteStorage(BanPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        mutes.clear();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("mutes");
        if (section == null) {
            return;
        }
        for (String key : section.getKeys(false)) {
            String path = "mutes." + key;
            // A missing playerName falls back to the config key, and a missing expiresAt becomes
            // blank, which loads as permanent.
            MuteEntry entry = new MuteEntry(
                    plugin.getConfig().getString(path + ".playerName", key),
                    plugin.getConfig().getString(path + ".reason", "Kein Grund angegeben"),
                    plugin.getConfig().getString(path + ".mutedBy", "Konsole"),
                    plugin.getConfig().getString(path + ".mutedAt", Instant.now().toString()),
                    plugin.getConfig().getString(path + ".expiresAt", ""),
                    plugin.getConfig().getString(path + ".durationText", "Permanent")
            );
            if (!isExpired(entry)) {
                // Stored under the normalized name, so config keys that differ only in case
                // collapse into one entry, with one overwriting the other.
                mutes.put(normalize(entry.playerName()), entry);
            }
        }
    }

    public void save() {
        // Clearing first drops removed mutes from the file; the section is then rewritten under
        // lowercased keys.
        plugin.getConfig().set("mutes", null);
        for (MuteEntry entry : mutes.values()) {
            String path = "mutes." + normalize(entry.playerName());
            plugin.getConfig().set(path + ".playerName", entry.playerName());
            plugin.getConfig().set(path + ".reason", entry.reason());
            plugin.getConfig().set(path + ".mutedBy", entry.mutedBy());
            plugin.getConfig().set(path + ".mutedAt", entry.mutedAt());
            plugin.getConfig().set(path + ".expiresAt", entry.expiresAt());
            plugin.getConfig().set(path + ".durationText", entry.durationText());
        }
        plugin.saveConfig();
    }

    public void addMute(MuteEntry entry) {
        // Allows one mute per name regardless of case; a new mute replaces the old one.
        mutes.put(normalize(entry.playerName()), entry);
    }

    public MuteEntry getMute(String playerName) {
        MuteEntry entry = mutes.get(normalize(playerName));
        if (entry != null && isExpired(entry)) {
            mutes.remove(normalize(playerName));
            return null;
        }
        return entry;
    }

    public boolean removeMute(String playerName) {
        // Returns true only if a mute was stored for the name, whether or not it had expired.
        return mutes.remove(normalize(playerName)) != null;
    }

    public boolean cleanupExpiredMutes() {
        boolean changed = false;
        // ConcurrentHashMap iterators tolerate concurrent changes, and iterator.remove deletes the
        // entry from the map itself.
        Iterator<MuteEntry> iterator = mutes.values().iterator();
        while (iterator.hasNext()) {
            MuteEntry entry = iterator.next();
            if (isExpired(entry)) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns the live view of the map, not a copy; it may include mutes that expired after the
     * last sweep.
     */
    public Collection<MuteEntry> getMutes() {
        return mutes.values();
    }

    private boolean isExpired(MuteEntry entry) {
        if (entry.isPermanent()) {
            return false;
        }
        return entry.expiresAtInstant().isBefore(Instant.now());
    }

    private String normalize(String playerName) {
        return playerName.toLowerCase(Locale.ROOT);
    }
}
