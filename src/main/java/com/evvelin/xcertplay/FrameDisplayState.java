/*
 * Three named states with no fields or behavior of their own.
 */
package com.evvelin.xcertplay;

public enum FrameDisplayState {
    NO_FRAMES,
    NOT_SHOWN,
    DECODER_NOT_CONFIGURED
}
