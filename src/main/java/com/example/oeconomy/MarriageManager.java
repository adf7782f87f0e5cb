/*
 * Static lookup of marriages keyed by player UUID over the map given to setMarriages, which is
 * kept by reference and must be set before either getter runs, or they throw NullPointerException.
 */
package com.example.oeconomy;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class MarriageManager {

    private static Map<UUID, Marriage> marriages;

    public static void setMarriages(Map<UUID, Marriage> marriages) {
        MarriageManager.marriages = marriages;
    }

    public static Marriage getMarriageByPlayerId(UUID playerId) {
        return marriages.get(playerId);
    }

    /**
     * Picks whichever partner UUID is not the caller's; no marriage entry, or a null from
     * getOfflinePlayer, gives an empty Optional.
     */
    public static Optional<OfflinePlayer> getPartner(UUID playerId) {
        return Optional.ofNullable(marriages.get(playerId)).map(marriage -> Bukkit.getOfflinePlayer(
                marriage.getPlayerId1().equals(playerId) ? marriage.getPlayerId2() : marriage.getPlayerId1()));
    }
}
