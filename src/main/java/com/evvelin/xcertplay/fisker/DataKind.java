/*
 * Two data kinds, CODECS and MEDIA, that KindSwitchMap maps to switch cases.
 */
package com.evvelin.xcertplay.fisker;

public enum DataKind {
    CODECS,
    MEDIA
}
