package com.evvelin.xcertplay.media;

/** How the ambient lamp follows the music: the settings list these in this order after Static. */
public enum AudioEnhancementMode {
    ENERGY,
    BEAT,
    TEMPO,
    BASS,
    SMART
}
