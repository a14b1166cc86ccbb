package com.evvelin.xcertplay.media;

import unnamed.EnumList;

/** How the ambient lamp follows the music: the settings list these in this order after Static. */
public enum AudioEnhancementMode {
    ENERGY,
    BEAT,
    TEMPO,
    BASS,
    SMART;

    public static final EnumList entries = new EnumList(values());
}
