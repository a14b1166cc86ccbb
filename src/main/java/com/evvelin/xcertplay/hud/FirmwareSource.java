/*
 * Three source labels, FIRMWARE, KNOWN_13 and DEFAULT, in this ordinal order.
 */
package com.evvelin.xcertplay.hud;

public enum FirmwareSource {
    FIRMWARE,
    KNOWN_13,
    DEFAULT;
}
