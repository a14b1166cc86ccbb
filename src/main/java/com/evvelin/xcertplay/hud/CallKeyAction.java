package com.evvelin.xcertplay.hud;

/** What a hang-up key does: end the CarPlay call, or pass the key on. */
public enum CallKeyAction {
    END,
    PASS
}
