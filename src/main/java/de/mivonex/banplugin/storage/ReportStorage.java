/*
 * Keeps all player reports as one list of maps under reports in the plugin config and saves to
 * disk after each change. addReport appends a new OPEN report with a short random id. getReports
 * converts the maps to ReportEntry records, newest first. closeReport rewrites matching entries
 * with status CLOSED. Nothing is cached, so every call reads the current config.
 */
package de.mivonex.banplugin.storage;

import de.mivonex.banplugin.BanPlugin;
import de.mivonex.banplugin.model.ReportEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;

public class ReportStorage {

    private final BanPlugin plugin;

    public ReportStorage(BanPlugin plugin) {
        this.plugin = plugin;
    }

    public ReportEntry addReport(String reporter, String target, String reason, String createdAt) {
        // Takes the first 8 characters of a random UUID, which are the hex digits before its first
        // hyphen, and uppercases them.
        String id = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        ReportEntry entry = new ReportEntry(id, reporter, target, reason, createdAt, "OPEN");
        
        List<?> raw = plugin.getConfig().getList("reports", new ArrayList<>());
        List<Object> reports = new ArrayList<>(raw);
        
        // Convert entry to temporary map for persistence
        ConfigurationSection scratch = plugin.getConfig().createSection("report_temp");
        scratch.set("id", entry.id());
        scratch.set("reporter", entry.reporter());
        scratch.set("target", entry.target());
        scratch.set("reason", entry.reason());
        scratch.set("createdAt", entry.createdAt());
        // Null fields are removed by set and so are missing from the stored map; getReports fills
        // them with defaults.
        scratch.set("status", entry.status());
        
        reports.add(scratch.getValues(false));
        // The scratch section is deleted right after its values are copied, so it is not saved
        // into the config.
        plugin.getConfig().set("report_temp", null);
        
        plugin.getConfig().set("reports", reports);
        plugin.saveConfig();
        return entry;
    }

    public List<ReportEntry> getReports() {
        List<?> raw = plugin.getConfig().getList("reports", new ArrayList<>());
        List<ReportEntry> reports = new ArrayList<>();
        
        for (Object object : raw) {
            if (!(object instanceof Map<?, ?> map)) {
                continue;
            }
            reports.add(new ReportEntry(
                    valueOrDefault(map, "id", "UNKNOWN"),
                    valueOrDefault(map, "reporter", "Unknown"),
                    valueOrDefault(map, "target", "Unknown"),
                    valueOrDefault(map, "reason", "-"),
                    valueOrDefault(map, "createdAt", ""),
                    valueOrDefault(map, "status", "OPEN")
            ));
        }
        
        // Sorted newest first by createdAt text; reports without a createdAt come last.
        reports.sort(Comparator.comparing(ReportEntry::createdAt).reversed());
        return reports;
    }

    /**
     * Matches ids case-insensitively and does not stop at the first hit, so every report with that
     * id is closed; other elements keep their position.
     */
    public boolean closeReport(String reportId) {
        List<?> raw = plugin.getConfig().getList("reports", new ArrayList<>());
        List<Object> updated = new ArrayList<>();
        boolean changed = false;
        
        for (Object object : raw) {
            if (!(object instanceof Map<?, ?> map)) {
                updated.add(object);
                continue;
            }

            if (valueOrDefault(map, "id", "").equalsIgnoreCase(reportId)) {
                // Change status in temp section
                ConfigurationSection scratch = plugin.getConfig().createSection("report_close_temp");
                // Rebuilt field by field, so missing fields become empty strings rather than the
                // defaults getReports would use.
                scratch.set("id", valueOrDefault(map, "id", ""));
                scratch.set("reporter", valueOrDefault(map, "reporter", ""));
                scratch.set("target", valueOrDefault(map, "target", ""));
                scratch.set("reason", valueOrDefault(map, "reason", ""));
                scratch.set("createdAt", valueOrDefault(map, "createdAt", ""));
                scratch.set("status", "CLOSED");
                updated.add(scratch.getValues(false));
                plugin.getConfig().set("report_close_temp", null);
                changed = true;
            } else {
                updated.add(object);
            }
        }
        
        // Leaves the config and the file untouched when no id matched.
        if (!changed) {
            return false;
        }
        plugin.getConfig().set("reports", updated);
        plugin.saveConfig();
        return true;
    }

    public int clearReports() {
        // The returned count covers only map elements, since getReports skips the others, but the
        // whole list is deleted.
        int count = getReports().size();
        plugin.getConfig().set("reports", null);
        plugin.saveConfig();
        return count;
    }

    private String valueOrDefault(Map<?, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
