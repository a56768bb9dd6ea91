// Stand-in for Bukkit's EventPriority: handlers run in this order, the last one has the last word.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGHEST
}
