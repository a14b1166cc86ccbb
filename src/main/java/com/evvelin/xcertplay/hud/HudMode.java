/*
 * Four HUD modes, each with a numeric code and an optional fallback code; only PROJECTION has one,
 * 16, which is the FULL_PROJECTION code.
 */
package com.evvelin.xcertplay.hud;

public enum HudMode {
    PROJECTION(17, 16),
    FULL_PROJECTION(16, null),
    SIMPLE_NAVIGATION(39, null),
    STOCK(18, null);

    public final int code;
    public final Integer fallbackCode;

    HudMode(int code, Integer fallbackCode) {
        this.code = code;
        this.fallbackCode = fallbackCode;
    }
}
