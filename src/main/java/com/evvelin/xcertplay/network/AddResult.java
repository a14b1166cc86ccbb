/*
 * Three outcomes of an add: added, no matching address, or invalid port.
 */
package com.evvelin.xcertplay.network;

public enum AddResult {
    ADDED,
    NO_MATCHING_ADDRESS,
    INVALID_PORT
}
