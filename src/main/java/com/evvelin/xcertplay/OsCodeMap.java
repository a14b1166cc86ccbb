/*
 * Maps WheelKey ordinals to case numbers 1 to 5 for a switch; unlisted keys stay 0. Each store has
 * its own try, so a missing enum constant leaves its slot at 0 instead of failing class
 * initialization.
 */
package com.evvelin.xcertplay;

public abstract class OsCodeMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$OSCode;

    static {
        int[] is = new int[WheelKey.values().length];
        try {
            is[WheelKey.SIRI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[WheelKey.MEDIA_PLAY_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[WheelKey.MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[WheelKey.ZOOM_IN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[WheelKey.ZOOM_OUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$OSCode = is;
    }
}
