/*
 * Stores staff notes per player as a list of maps under staffnotes.<lowercased name> in the plugin
 * config. addNote reads the list, appends one note, writes the list back and saves at once.
 * getNotes turns the maps into StaffNoteEntry records, filling missing fields with defaults, and
 * returns them newest first.
 */
package de.mivonex.banplugin.storage;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.StaffNoteEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class StaffNoteStorage {

    private final BanPlugin plugin;

    public StaffNoteStorage(BanPlugin plugin) {
        this.plugin = plugin;
    }

    public void addNote(StaffNoteEntry entry) {
        // Lowercasing the name makes notes for Steve and steve land in the same list.
        String key = normalize(entry.playerName());
        List<?> raw = plugin.getConfig().getList("staffnotes." + key, new ArrayList<>());
        List<Object> notes = new ArrayList<>(raw);
        
        // A scratch section turns the note into a map; set drops null fields, and the section is
        // removed after copying so it is not saved.
        ConfigurationSection scratch = plugin.getConfig().createSection("staff_note_temp");
        scratch.set("playerName", entry.playerName());
        scratch.set("note", entry.note());
        scratch.set("staff", entry.staff());
        scratch.set("createdAt", entry.createdAt());
        
        notes.add(scratch.getValues(false));
        plugin.getConfig().set("staff_note_temp", null);
        
        plugin.getConfig().set("staffnotes." + key, notes);
        plugin.saveConfig();
    }

    public List<StaffNoteEntry> getNotes(String playerName) {
        String key = normalize(playerName);
        // A player with no notes gets an empty list.
        List<?> raw = plugin.getConfig().getList("staffnotes." + key, Collections.emptyList());
        List<StaffNoteEntry> notes = new ArrayList<>();
        
        for (Object object : raw) {
            if (!(object instanceof Map<?, ?> map)) {
                continue;
            }
            // A missing playerName falls back to the queried name, in whatever case the caller
            // passed it.
            notes.add(new StaffNoteEntry(
                    valueOrDefault(map, "playerName", playerName),
                    valueOrDefault(map, "note", "-"),
                    valueOrDefault(map, "staff", "Konsole"),
                    valueOrDefault(map, "createdAt", "")
            ));
        }
        
        // Sorted newest first by createdAt text; notes without a createdAt sort last.
        notes.sort(Comparator.comparing(StaffNoteEntry::createdAt).reversed());
        return notes;
    }

    private String normalize(String playerName) {
        return playerName.toLowerCase(Locale.ROOT);
    }

    private String valueOrDefault(Map<?, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
