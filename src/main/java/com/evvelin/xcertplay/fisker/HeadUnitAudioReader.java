package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** Reads the backlight register and master balance on the backlight writer's instance, so a read never interleaves with a write. */
public final class HeadUnitAudioReader {
    public static final HeadUnitAudioReader INSTANCE = new HeadUnitAudioReader();

    public final String readMasterBalance(Context context) {
        return FiskerCarPlay.backlight.readMasterBalance(context);
    }
}
