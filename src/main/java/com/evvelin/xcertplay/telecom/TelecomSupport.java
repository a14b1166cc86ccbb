package com.evvelin.xcertplay.telecom;

/** Whether CarPlay call audio is carried by the phone audio route, so the media pipeline needs no fallback. */
public final class TelecomSupport {
    public static final TelecomSupport INSTANCE = new TelecomSupport();

    public static boolean isAvailable() {
        TelecomController controller = TelecomState.controller;
        return controller != null && TelecomState.enabled && controller.isEnabled(CallKind.CARPLAY_CALL);
    }
}
