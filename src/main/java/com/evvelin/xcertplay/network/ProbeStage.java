/*
 * Stages a probe may be at when ProbeFailed records its failure.
 */
package com.evvelin.xcertplay.network;

public enum ProbeStage {
    CONNECTING,
    TCP_CONNECTED,
    REQUEST_SENT;

    private ProbeStage() {
    }
}
