package com.evvelin.xcertplay;

// Ordinal lookup table for switches over RecoveryState.
public abstract class StateSwitchMap {
    /**
     * Maps a RecoveryState ordinal to case numbers 1 to 13. Any slot left unset stays 0, which the
     * switch treats as its default branch.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$RecoveryState;

    static {
        // Sized by values().length, so every ordinal present at run time indexes inside the table.
        int[] table = new int[RecoveryState.values().length];
        // A constant missing at run time throws NoSuchFieldError. Catching it keeps only that slot
        // at 0 instead of failing class initialisation.
        try {
            table[RecoveryState.STUCK_STARTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.STUCK_STOPPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.STUCK_DECODING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.STALLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.STALLED_AGAIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.SOFTWARE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.HOLD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.GAVE_UP_SOFTWARE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.GAVE_UP_NO_SOFTWARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.MEDIA_RESTARTING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.MEDIA_RETRYING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.RESTARTING_APP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            table[RecoveryState.REBOOT_PULSE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RecoveryState = table;
    }
}
