package com.evvelin.xcertplay;

/**
 * Marker interface of the host; a status report it does not handle goes to the log.
 */
public interface StatusListener {
    default void onStatus(int code, String message) {
        android.util.Log.i("StatusListener", code + ": " + message);
    }
}
