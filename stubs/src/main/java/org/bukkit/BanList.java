// Stand-in for Bukkit's BanList: the server's name bans, matched in any case; an expired entry no
// longer counts.
package org.bukkit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BanList {
    public enum Type {
        NAME
    }

    private final Map<String, BanEntry> entries = new LinkedHashMap<>();

    public void addBan(String target, String reason, Date expires, String source) {
        entries.put(target.toLowerCase(Locale.ROOT), new BanEntry(target, reason, expires));
    }

    public void pardon(String target) {
        entries.remove(target.toLowerCase(Locale.ROOT));
    }

    public Set<BanEntry> getBanEntries() {
        entries.values().removeIf(BanEntry::isExpired);
        return new LinkedHashSet<>(entries.values());
    }

    /**
     * The entry that bans this name now, or null.
     */
    public BanEntry getBanEntry(String target) {
        BanEntry entry = entries.get(target.toLowerCase(Locale.ROOT));
        return entry == null || entry.isExpired() ? null : entry;
    }
}
