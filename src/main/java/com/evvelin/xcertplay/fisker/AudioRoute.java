/*
 * Seven audio routes, each holding a lowercase text label; the Companion field holds an empty
 * helper instance.
 */
package com.evvelin.xcertplay.fisker;

public enum AudioRoute {
    MEDIA("media"),
    MEDIA_FOLLOW("media_follow"),
    REQUEST_UI_URL("request_ui_url"),
    REQUEST_UI("request_ui"),
    MAIN_AUDIO("main_audio"),
    ANY("any"),
    LOG_ONLY("log");

    public static final AudioRouteCompanion Companion = new AudioRouteCompanion();
    public final String label;

    AudioRoute(String label) {
        this.label = label;
    }
}
