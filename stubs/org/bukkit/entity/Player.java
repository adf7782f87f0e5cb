// Stand-in for Bukkit's Player: online from its first line, with a UUID from its name as in offline mode.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements OfflinePlayer {

    private final UUID uniqueId = UUID.nameUUIDFromBytes(getName().getBytes());

    public Player(String name) {
        super(name);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Always true here; Bukkit checks the connection.
     */
    public boolean isOnline() {
        return true;
    }

    public Player getPlayer() {
        return this;
    }
}
