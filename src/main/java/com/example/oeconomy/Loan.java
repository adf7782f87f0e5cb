/*
 * Serializable record of one loan, holding the borrower's UUID, the amount and an end time, fixed
 * at construction, with no getters.
 */
package com.example.oeconomy;

import java.io.Serializable;
import java.util.UUID;

public class Loan implements Serializable {

    private final UUID playerId;
    private final double amount;
    private final long endTime;

    public Loan(UUID playerId, double amount, long endTime) {
        this.playerId = playerId;
        this.amount = amount;
        this.endTime = endTime;
    }
}
