/*
 * Lists the seven stages an update can be in, from IDLE to FAILED.
 */
package com.evvelin.xcertplay;

public enum UpdateState {

    IDLE,

    CHECKING,

    AVAILABLE,

    DOWNLOADING,

    VERIFYING,

    READY,

    FAILED
}
