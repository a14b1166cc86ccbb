package com.evvelin.xcertplay.media;

import android.widget.TextView;

/** The settings row that shows where CarPlay audio plays; the settings page refreshes its label. */
public final class PlaybackRoute {
    public final TextView label;

    public PlaybackRoute(TextView label) {
        this.label = label;
    }
}
