/*
 * Maps each pause reason to the FiskerNotice paused state reported for it.
 */
package com.evvelin.xcertplay.fisker;

public enum PauseReason {
    IPHONE_HOTSPOT(FiskerNotice.PAUSED_IPHONE_HOTSPOT),
    UPDATE(FiskerNotice.PAUSED_UPDATE),
    FEEDBACK(FiskerNotice.PAUSED_FEEDBACK);

    public final FiskerNotice pausedState;

    PauseReason(FiskerNotice fiskerNotice) {
        this.pausedState = fiskerNotice;
    }
}
