/*
 * Lists the three audio codecs: AAC-LC, Opus and LPCM.
 */
package com.evvelin.xcertplay.airplay;

public enum AudioCodec {
    AAC_LC,
    OPUS,
    LPCM,
    ;

    AudioCodec() {
    }
}
