/*
 * Forwards AirPlay session callbacks to the attachment's listener, and does the VPN service's
 * cleanup when a session flushes. Most callbacks go to delegate, which is captured at
 * construction. onOpen, onFlush, onStart and onTimestamp instead read session.listener at call
 * time, so a listener set later receives only those four. onOpen and onFlush are suppressed when
 * the attachment has a listenerIdentity and skipWhenBusy is true.
 */
package com.evvelin.xcertplay.network;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.AirPlayTcpAccepted;
import com.evvelin.xcertplay.airplay.DeviceInfo;
import com.evvelin.xcertplay.airplay.SessionListener;

public final class AirPlayForwardingListener implements SessionListener {
    public final AirPlayAttachment session;
    public final boolean skipWhenBusy;
    public final CarPlayVpnService vpnService;
    public final VpnSessionObserver stateTracker;
    public final AtomicBoolean closed;
    /**
     * Holds the ScheduledFuture of a pending timeout, or null when none was stored; onFlush
     * cancels it.
     */
    public final AtomicReference timeoutTask;
    public final SessionListener delegate;

    public AirPlayForwardingListener(AirPlayAttachment session, boolean skipWhenBusy, CarPlayVpnService vpnService, VpnSessionObserver stateTracker, AtomicBoolean closed, AtomicReference timeoutTask) {
        this.session = session;
        this.skipWhenBusy = skipWhenBusy;
        this.vpnService = vpnService;
        this.stateTracker = stateTracker;
        this.closed = closed;
        this.timeoutTask = timeoutTask;
        this.delegate = session.listener;
    }

    @Override
    public void onEvent(AirPlayTcpAccepted event) {
        delegate.onEvent(event);
    }

    @Override
    public void onData(AirPlaySession2 session, byte[] data, int size) {
        delegate.onData(session, data, size);
    }

    @Override
    public void onError(String message) {
        // Throws NullPointerException on a null message before anything is forwarded.
        message.getClass();
        delegate.onError(message);
    }

    @Override
    public void onMessage(AirPlaySession2 session, String message, Map headers) {
        delegate.onMessage(session, message, headers);
    }

    @Override
    public void onOpen(AirPlaySession2 session) {
        // The parameter shadows the field, so this.session is the attachment whose busy state is
        // checked here.
        if (this.session.listenerIdentity != null && skipWhenBusy) {
            return;
        }
        this.session.listener.onOpen(session);
    }

    @Override
    public void onFlush(AirPlaySession2 session) {
        vpnService.sessionMonitor.removeObserver(stateTracker);
        closed.set(true);
        ScheduledFuture future = (ScheduledFuture) timeoutTask.get();
        // cancel(false) lets a timeout task that is already running finish rather than
        // interrupting it. The null check covers the case where no timeout was ever stored.
        if (future != null) future.cancel(false);
        synchronized (this.vpnService.sessionLock) {
            this.vpnService.trackedSessions.remove(session);
        }
        // This is the same busy rule as onOpen, but it is checked after the cleanup. A suppressed
        // flush therefore still unregisters the observer, sets closed and stops tracking the
        // session.
        if (this.session.listenerIdentity != null && skipWhenBusy) return;
        this.session.listener.onFlush(session);
    }

    @Override
    public void onStart(AirPlaySession2 session) {
        this.session.listener.onStart(session);
    }

    @Override
    public void onStop(AirPlaySession2 session) {
        delegate.onStop(session);
    }

    @Override
    public void onRelease(AirPlaySession2 session) {
        delegate.onRelease(session);
    }

    @Override
    public void onTimestamp(AirPlaySession2 session, long pktTimeMs, Map iterator) {
        this.session.listener.onTimestamp(session, pktTimeMs, iterator);
    }

    @Override
    public void onRequest(AirPlaySession2 session, DeviceInfo info) {
        delegate.onRequest(session, info);
    }

    @Override
    public void onWarning(String message) {
        delegate.onWarning(message);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }
}
