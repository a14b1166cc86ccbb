/*
 * Three-way answer about the 5 GHz band, with UNKNOWN kept apart from yes and no.
 */
package com.evvelin.xcertplay.fisker;

public enum WifiBand {
    ON_5GHZ, NOT_5GHZ, UNKNOWN
}
