package com.evvelin.xcertplay.airplay;

import java.util.Map;

/** What an AirPlay session reports to the part of the app that owns it. */
public interface SessionListener {
    /** Whether trace logging is on. */
    boolean isReady();

    /** The phone described itself in its first SETUP. */
    void onRequest(AirPlaySession2 session, DeviceInfo info);

    /** A log line of the session. */
    void onError(String message);

    /** The session is up: the phone started recording. */
    void onOpen(AirPlaySession2 session);


    /** The session ended. */
    void onFlush(AirPlaySession2 session);

    /** A command from the phone, by type, with its parameters. */
    void onMessage(AirPlaySession2 session, String type, Map params);

    /** New corner masks: PNG bytes and the opacity. */
    void onData(AirPlaySession2 session, byte[] corners, int opacity);

    /** The connection failed. */
    void onWarning(String message);

    /** The session's streams changed. */
    default void onClose(AirPlaySession2 session) {
    }

    /** A TCP connection to the receiver was accepted. */
    default void onEvent(AirPlayTcpAccepted event) {
    }

    /** The phone asks for the car's own video player. */
    default void onStart(AirPlaySession2 session) {
    }

    /** The phone asks to show the car's own UI. */
    default void onStop(AirPlaySession2 session) {
    }

    /** The session released its media. */
    default void onRelease(AirPlaySession2 session) {
    }

    /** Playback information from the phone, with its id. */
    default void onTimestamp(AirPlaySession2 session, long id, Map body) {
    }
}
