/*
 * Four recovery states as bare constants, with no fields or methods.
 */
package com.evvelin.xcertplay.media;

public enum DecoderRecoveryState {
    AWAIT_KEYFRAME,
    RECREATE,
    SOFTWARE,
    HOLD,
}
