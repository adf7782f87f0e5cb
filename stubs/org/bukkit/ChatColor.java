// Stand-in for Bukkit's ChatColor: the console shows no colours.
package org.bukkit;

public enum ChatColor {
    GOLD, YELLOW, RED, GREEN, BLUE;

    @Override
    public String toString() {
        // Bukkit prints each colour's § code; this stub prints nothing.
        return "";
    }
}
