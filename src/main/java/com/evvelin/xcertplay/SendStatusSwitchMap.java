package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SendStatus;

public abstract class SendStatusSwitchMap {
    // Switch case number for each send status ordinal.
    public static final int[] sendStatusCases;

    static {
        // Statuses without an entry stay 0. NoSuchFieldError is caught so a constant absent at
        // runtime also leaves 0.
        int[] is = new int[SendStatus.values().length];
        try {
            is[SendStatus.SENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SendStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        sendStatusCases = is;
    }
}
