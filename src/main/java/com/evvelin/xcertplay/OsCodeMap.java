package com.evvelin.xcertplay;

/**
 * Maps OSCode ordinals to case numbers 1–5, and unlisted constants stay 0.
 */
public abstract class OsCodeMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$OSCode;

    static {
        int[] is = new int[OSCode.values().length];
        try {
            is[OSCode.SIRI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[OSCode.MEDIA_PLAY_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[OSCode.MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[OSCode.ZOOM_IN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[OSCode.ZOOM_OUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$OSCode = is;
    }
}
