/*
 * Enumerates HEVC failure kinds: a hang, HEVC switched off, or no decoder.
 */
package com.evvelin.xcertplay;

public enum HevcFailureType {
    HEVC_HANG,
    HEVC_OFF,
    NO_HEVC_DECODER
}
