package com.evvelin.xcertplay.orchestration;

/** Receives the Wi-Fi Direct setup's log lines. */
public interface P2pLogger {
    void log(String message);
}
