// Stand-in for Bukkit's Command: the plug-in only passes it on, so it holds nothing.
package org.bukkit.command;

public abstract class Command {
}
