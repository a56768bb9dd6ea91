// Stand-in for Bukkit's Plugin: the plug-in hands itself on as one and calls nothing on it.
package org.bukkit.plugin;

public interface Plugin {
}
