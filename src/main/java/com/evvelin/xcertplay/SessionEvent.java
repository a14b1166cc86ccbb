/*
 * Lists session lifecycle and window events, each with a string key and a sticky flag. CREATE,
 * START, STOP and SESSION_ACTIVE are sticky; the rest are not.
 */
package com.evvelin.xcertplay;

public enum SessionEvent {
    CARPLAY_MODE("carplay-mode", false),
    CREATE("create", true),
    START("start", true),
    STOP("stop", true),
    POLL("poll", false),
    CALLBACK("configuration-callback", false),
    WINDOW_FOCUS("window-focus", false),
    SESSION_ACTIVE("session-active", true);

    public final String key;
    public final boolean sticky;

    SessionEvent(String key, boolean sticky) {
        this.key = key;
        this.sticky = sticky;
    }
}
