/*
 * Maps SendResult ordinals to case numbers: SENT to 1, FAILED to 2, and any other ordinal to 0.
 */
package com.evvelin.xcertplay;


public abstract class SendStatusSwitchMap {
    // Switch case number for each send status ordinal.
    public static final int[] sendStatusCases;

    static {
        int[] is = new int[SendResult.values().length];
        // A constant that is absent at runtime is skipped instead of failing class initialization.
        try {
            is[SendResult.SENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SendResult.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        sendStatusCases = is;
    }
}
