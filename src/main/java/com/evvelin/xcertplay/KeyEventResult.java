package com.evvelin.xcertplay;

/**
 * What a wheel key handler did with a key: let it pass, consume it, or (for the mode and zoom
 * keys) switch the mode or zoom.
 */
public enum KeyEventResult {
    PASS,
    CONSUME,
    MODE_ON,
    MODE_OFF,
    ZOOM_IN,
    ZOOM_OUT;
}
