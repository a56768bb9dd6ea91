// Stand-in for Bukkit's BanEntry: one name on the server's ban list; a null expiry is permanent.
package org.bukkit;

import java.util.Date;

public class BanEntry {
    private final String target;
    private final String reason;
    private final Date expires;

    BanEntry(String target, String reason, Date expires) {
        this.target = target;
        this.reason = reason;
        this.expires = expires;
    }

    public String getTarget() {
        return target;
    }

    public String getReason() {
        return reason;
    }

    boolean isExpired() {
        return expires != null && expires.before(new Date());
    }
}
