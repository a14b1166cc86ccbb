/*
 * Three constants that VideoDecoderStuck carries as its health field, compared by identity.
 */
package com.evvelin.xcertplay.media;

public enum RecoveryStatus {
    OK, RESTARTING, GAVE_UP
}
