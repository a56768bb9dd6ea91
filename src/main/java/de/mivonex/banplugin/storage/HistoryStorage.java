/*
 * Stores each player's punishment history as a list of maps under history.<lowercased name> in the
 * plugin config, and saves to disk after every change. Writers read the list, append or remove one
 * element, write the list back and save. Readers turn each map into a HistoryEntry, fill missing
 * fields with defaults and sort newest first. The warning queries filter that list for type WARN,
 * ignoring letter case.
 */
package de.mivonex.banplugin.storage;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class HistoryStorage {

    private final BanPlugin plugin;

    public HistoryStorage(BanPlugin plugin) {
        this.plugin = plugin;
    }

    public void addEntry(HistoryEntry entry) {
        // Names are lowercased, so Steve and steve share one history list.
        String key = normalize(entry.playerName());
        List<?> raw = plugin.getConfig().getList("history." + key, new ArrayList<>());
        List<Object> entries = new ArrayList<>(raw);
        
        // Create a temporary map for persistence
        ConfigurationSection scratch = plugin.getConfig().createSection("history_entry_temp");
        // Setting a null value removes the key, so null fields are absent from the stored map and
        // read back as defaults.
        scratch.set("type", entry.type());
        scratch.set("playerName", entry.playerName());
        scratch.set("reason", entry.reason());
        scratch.set("staff", entry.staff());
        scratch.set("createdAt", entry.createdAt());
        scratch.set("duration", entry.duration());
        scratch.set("expiresAt", entry.expiresAt());
        
        // getValues(false) yields this entry's fields as a map; the scratch section is then
        // deleted so it isn't saved alongside the history.
        entries.add(scratch.getValues(false));
        plugin.getConfig().set("history_entry_temp", null);
        
        plugin.getConfig().set("history." + key, entries);
        plugin.saveConfig();
    }

    public List<HistoryEntry> getEntries(String playerName) {
        String key = normalize(playerName);
        List<?> raw = plugin.getConfig().getList("history." + key, Collections.emptyList());
        List<HistoryEntry> entries = new ArrayList<>();
        
        for (Object object : raw) {
            if (!(object instanceof Map<?, ?> map)) {
                continue;
            }
            entries.add(new HistoryEntry(
                    valueOrDefault(map, "type", "UNKNOWN"),
                    valueOrDefault(map, "playerName", playerName),
                    valueOrDefault(map, "reason", "-"),
                    valueOrDefault(map, "staff", "Konsole"),
                    valueOrDefault(map, "createdAt", ""),
                    valueOrDefault(map, "duration", "-"),
                    valueOrDefault(map, "expiresAt", "")
            ));
        }
        
        // Compares the createdAt strings as text, newest first; an empty createdAt sorts last.
        entries.sort(Comparator.comparing(HistoryEntry::createdAt).reversed());
        return entries;
    }

    /**
     * Loads and sorts the full history on every call, then counts entries whose type is WARN in
     * any letter case.
     */
    public int countWarnings(String playerName) {
        int count = 0;
        for (HistoryEntry entry : getEntries(playerName)) {
            if (entry.type().equalsIgnoreCase("WARN")) {
                count++;
            }
        }
        return count;
    }

    public List<HistoryEntry> getWarnings(String playerName) {
        List<HistoryEntry> warnings = new ArrayList<>();
        for (HistoryEntry entry : getEntries(playerName)) {
            if (entry.type().equalsIgnoreCase("WARN")) {
                warnings.add(entry);
            }
        }
        return warnings;
    }

    /**
     * Works on the raw list so the index matches storage order, not the date order of getEntries.
     * Example: for types BAN, WARN, MUTE, WARN, KICK the scan stops at index 3 and removes that
     * element; non-map elements are kept.
     */
    public boolean removeLatestWarning(String playerName) {
        String key = normalize(playerName);
        String path = "history." + key;
        List<?> rawEntries = plugin.getConfig().getList(path, Collections.emptyList());
        // Entries are appended, so the latest warning is the last matching one
        int latestIndex = -1;
        for (int i = rawEntries.size() - 1; i >= 0; i--) {
            if (rawEntries.get(i) instanceof Map<?, ?> map && valueOrDefault(map, "type", "").equalsIgnoreCase("WARN")) {
                latestIndex = i;
                break;
            }
        }
        if (latestIndex < 0) {
            return false;
        }
        List<Object> updated = new ArrayList<>(rawEntries);
        updated.remove(latestIndex);
        plugin.getConfig().set(path, updated);
        plugin.saveConfig();
        return true;
    }

    public void clearEntries(String playerName) {
        // Setting the path to null deletes the player's whole history list, warnings included.
        plugin.getConfig().set("history." + normalize(playerName), null);
        plugin.saveConfig();
    }

    private String normalize(String playerName) {
        return playerName.toLowerCase(Locale.ROOT);
    }

    /**
     * Non-string values such as numbers are turned into text with String.valueOf.
     */
    private String valueOrDefault(Map<?, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
