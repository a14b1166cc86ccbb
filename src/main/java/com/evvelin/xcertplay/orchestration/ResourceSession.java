package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.airplay.AirPlayUtils;
import com.evvelin.xcertplay.hud.HostEventLambda;

import java.io.Closeable;
import java.util.Set;

import unnamed.TaskDispatcher;

/**
 * Holds the per-session dispatchers and event handlers. Closing it marks it closed and turns off
 * AirPlay debug output.
 */
public final class ResourceSession implements Closeable {
    public final TaskDispatcher sink;
    public final HostEventLambda hud;
    public final CarPlayEventHandler diagnostics;
    public final TaskDispatcher source;
    public final CarPlayEventHandler relay;
    public Boolean verified;
    public String reason;
    public boolean paused;
    /**
     * Volatile, so a close on one thread is visible to reads on other threads.
     */
    public volatile boolean closed;

    public ResourceSession(
            TaskDispatcher sink,
            HostEventLambda hud,
            CarPlayEventHandler diagnostics,
            TaskDispatcher source,
            CarPlayEventHandler relay
    ) {
        this.sink = sink;
        this.hud = hud;
        this.diagnostics = diagnostics;
        this.source = source;
        this.relay = relay;
    }

    @Override
    public final void close() {
        closed = true;
        Set set = AirPlayUtils.KNOWN_UUIDS;
        AirPlayUtils.debugEnabled = false;
    }
}
