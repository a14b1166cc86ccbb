/*
 * Maps each SendState ordinal to a case number, SENDING 1, SENT 2, FAILED 3, QUEUED 4 and IDLE 5,
 * for switching on SendState. NoSuchFieldError is caught for each constant separately, so one that
 * is missing at runtime leaves its slot at 0.
 */
package com.evvelin.xcertplay.update;

public abstract class SendStateSwitchMap {

    public static final int[] $SwitchMap$com$evvelin$xcertplay$update$SendState;

    static {
        // The array is sized to values().length so every ordinal has a slot, and any constant not
        // listed below keeps 0.
        int[] map = new int[SendState.values().length];
        try {
            map[SendState.SENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendState.SENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendState.QUEUED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendState.IDLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$update$SendState = map;
    }

}
