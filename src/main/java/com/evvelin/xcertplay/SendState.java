/*
 * States a send can be in: idle, sending, sent, queued or failed.
 */
package com.evvelin.xcertplay;

public enum SendState {
    IDLE,
    SENDING,
    SENT,
    QUEUED,
    FAILED
}
