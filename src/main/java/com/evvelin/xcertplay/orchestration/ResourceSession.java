/*
 * Bundles two dispatchers and three listeners with the last reported availability and name, plus a
 * volatile stopped flag that other threads can read. close only sets stopped and turns off the
 * static AirPlayUtils debug flag; it closes none of the held objects.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.airplay.AirPlayUtils;
import com.evvelin.xcertplay.hud.HostEventLambda;

import java.io.Closeable;
import java.util.Set;

import unnamed.TaskDispatcher;

public final class ResourceSession implements Closeable {
    public final TaskDispatcher availabilityProbe;
    public final HostEventLambda nameListener;
    public final CarPlayEventHandler availabilityListener;
    public final TaskDispatcher nameProbe;
    public final CarPlayEventHandler activeListener;
    public Boolean lastAvailability;
    public String lastName;
    public boolean availabilityReported;
    public volatile boolean stopped;

    public ResourceSession(
            TaskDispatcher sink,
            HostEventLambda hud,
            CarPlayEventHandler diagnostics,
            TaskDispatcher source,
            CarPlayEventHandler relay
    ) {
        // Parameters land in differently named fields: sink becomes availabilityProbe, source
        // nameProbe, hud nameListener, diagnostics availabilityListener and relay activeListener.
        this.availabilityProbe = sink;
        this.nameListener = hud;
        this.availabilityListener = diagnostics;
        this.nameProbe = source;
        this.activeListener = relay;
    }

    @Override
    public final void close() {
        stopped = true;
        Set set = AirPlayUtils.KNOWN_UUIDS;
        // A static flag, so this changes shared state beyond this session.
        AirPlayUtils.debugEnabled = false;
    }
}
