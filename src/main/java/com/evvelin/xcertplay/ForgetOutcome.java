package com.evvelin.xcertplay;

/**
 * What forgetting one iPhone removed: its pairings and lockdown records, whether its Bluetooth
 * bond went (null when none was tried), and whether it was the selected phone.
 */
public final class ForgetOutcome {
    public final int pairings;
    public final int lockdownRecords;
    public final Boolean bondRemoved;
    public final boolean selected;

    public ForgetOutcome(int pairings, int lockdownRecords, Boolean bondRemoved, boolean selected) {
        this.pairings = pairings;
        this.lockdownRecords = lockdownRecords;
        this.bondRemoved = bondRemoved;
        this.selected = selected;
    }
}
