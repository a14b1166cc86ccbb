package com.evvelin.xcertplay;

/** Forwards the themes it is told about to its listener until it is stopped. */
public final class ThemeWatcher {
    public final Listener listener;
    public volatile boolean stopped;

    public ThemeWatcher(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onTheme(UiTheme theme);
    }
}
