/*
 * Builds three ordinal-indexed int tables at class load, one each for AudioCodec, StreamType and
 * AudioContentType. Each table maps a listed constant to a 1-based case number, for example
 * StreamType.PHONE to 3. A switch can index a table with ordinal() and branch on the stored
 * number, which stays fixed even if the enum's constants are reordered.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.airplay.AudioCodec;

/**
 * Ordinal lookup tables used by switches over enums.
 */
public abstract class MediaSwitchMaps {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$airplay$AudioCodec;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioStreamKind;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioContentKind;

    static {
        // Each table is sized from values(), so every ordinal is in range, and unlisted constants
        // keep 0. Each assignment has its own NoSuchFieldError catch, so a constant missing at
        // runtime leaves only its slot at 0 without stopping class initialization or the other
        // entries.
        int[] codecMap = new int[AudioCodec.values().length];
        try {
            codecMap[AudioCodec.AAC_LC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            codecMap[AudioCodec.OPUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            codecMap[AudioCodec.LPCM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$airplay$AudioCodec = codecMap;
        int[] streamMap = new int[StreamType.values().length];
        try {
            streamMap[StreamType.MEDIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            streamMap[StreamType.NAVIGATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            streamMap[StreamType.PHONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            streamMap[StreamType.ASSISTANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$AudioStreamKind = streamMap;
        int[] contentMap = new int[AudioContentType.values().length];
        try {
            contentMap[AudioContentType.MUSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            contentMap[AudioContentType.SPEECH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$AudioContentKind = contentMap;
    }
}
