// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), YELLOW('e'), RED('c'), GREEN('a'), BLUE('9');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
