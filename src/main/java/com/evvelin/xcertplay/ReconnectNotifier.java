package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers, per CarPlay session, a change that only takes effect after the user reconnects. The
 * entry goes away with the session, so a new session starts with nothing pending.
 */
public final class ReconnectNotifier {
    public static final Map<SessionController, String> pending = new WeakHashMap<>();

    public static synchronized void request(SessionController session, String notice, Object callbacks) {
        pending.put(session, notice);
        session.logEvent("Reconnect requested: " + notice);
    }

    public static synchronized boolean isPending(SessionController session) {
        return session != null && pending.containsKey(session);
    }
}
