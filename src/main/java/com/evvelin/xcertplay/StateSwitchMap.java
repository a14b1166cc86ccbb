/*
 * Built once at class load, this table maps CodecStuckKind ordinals to the case numbers a switch
 * uses. Each entry has its own try, so a constant missing at run time only leaves its slot at 0
 * and class initialisation does not fail.
 */
package com.evvelin.xcertplay;

// Ordinal lookup table for switches over CodecStuckKind.
public abstract class StateSwitchMap {
    /**
     * Maps a CodecStuckKind ordinal to case numbers 1 to 13. Any slot left unset stays 0, which the
     * switch treats as its default branch.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$CodecStuckKind;

    static {
        // The table is sized from values(), so every current ordinal has a slot, including any
        // constant not listed below.
        int[] table = new int[CodecStuckKind.values().length];
        try {
            table[CodecStuckKind.STUCK_STARTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.STUCK_STOPPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.STUCK_DECODING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.STALLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.STALLED_AGAIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.SOFTWARE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.HOLD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.GAVE_UP_SOFTWARE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.GAVE_UP_NO_SOFTWARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.MEDIA_RESTARTING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.MEDIA_RETRYING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.RESTARTING_APP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            table[CodecStuckKind.REBOOT_PULSE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The table is published only after all entries are filled.
        $SwitchMap$com$evvelin$xcertplay$CodecStuckKind = table;
    }
}
