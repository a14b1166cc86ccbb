/*
 * Selects which mapping table chooseAudioAttributes applies.
 */
package com.evvelin.xcertplay.media;

public enum AudioRoutingMode {
    MOBILE_COMPATIBLE,
    AUTOMOTIVE_BUS;
}
