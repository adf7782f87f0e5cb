/*
 * Serializable record of two players' UUIDs and the time they married, in epoch milliseconds as
 * java.util.Date reads it, which it can format for display.
 */
package com.example.oeconomy;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Marriage implements Serializable {

    private final UUID playerId1;
    private final UUID playerId2;
    private final long marriageTime;

    public Marriage(UUID playerId1, UUID playerId2, long marriageTime) {
        this.playerId1 = playerId1;
        this.playerId2 = playerId2;
        this.marriageTime = marriageTime;
    }

    public UUID getPlayerId1() {
        return playerId1;
    }

    public UUID getPlayerId2() {
        return playerId2;
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat (which is not thread-safe) is
     * shared; output uses the JVM's default time zone, so a marriageTime of 0 prints 1970-01-01
     * 00:00 under UTC.
     */
    public String getFormattedMarriageDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(marriageTime));
    }
}
