// Stand-in for Bukkit's Inventory: it only names whose inventory or ender chest it is.
package org.bukkit.inventory;

public class Inventory {
    private final String title;

    public Inventory(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
