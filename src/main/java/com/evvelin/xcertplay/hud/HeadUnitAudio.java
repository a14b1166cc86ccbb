package com.evvelin.xcertplay.hud;

import android.content.Context;

/** The car microphone for CarPlay calls. */
public final class HeadUnitAudio {
    public static final HeadUnitAudioProbe DEFAULT = new HeadUnitAudioProbe();

    public static boolean isAvailable(Context context) {
        return DEFAULT.available(context);
    }
}
