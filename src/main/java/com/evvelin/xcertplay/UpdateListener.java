package com.evvelin.xcertplay;

/** Told about update and feedback events, such as a feedback report that was sent. */
public interface UpdateListener {
    void onEvent(Object event);
}
