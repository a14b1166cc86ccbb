/*
 * Two reasons a channel can end: closed or timed out.
 */
package com.evvelin.xcertplay.transport;

public enum CloseReason {
    CHANNEL_CLOSED,
    TIMED_OUT
}
