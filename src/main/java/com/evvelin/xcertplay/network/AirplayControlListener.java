/*
 * Receives each AirPlay control-connection callback for one session generation and, unless the
 * controller reports that generation superseded, updates the controller's shared gate, tunnel
 * slot, hotspot watchdog and station monitor before forwarding the event to the CarPlay bridge.
 * Each piece of shared state is changed only under its own lock and only when its generation field
 * matches sessionId, so a late callback from an old connection cannot overwrite a newer session's
 * entries. A TCP accept in onEvent sets the gate's tcpAccepted, which onRequest needs before it
 * records requestSeen. onOpen then installs the session in the tunnel slot, which onClose and
 * onFlush later read and clear.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AirPlayListener;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.TaskRunner;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.AirPlayTcpAccepted;
import com.evvelin.xcertplay.airplay.DeviceInfo;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.orchestration.ConnectionSlot;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.SessionState;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.TransportHandle;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import unnamed.ConnectionGate;
import unnamed.FailureResult;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.Task;

/**
 * Passes AirPlay control-connection events on to the session controller,
 * ignoring those of a superseded session generation.
 */
public final class AirplayControlListener implements SessionListener {
    /**
     * Held as Object and cast to SessionController at each use; the second constructor sets it
     * from a SessionController.
     */
    public final Object controller;
    /**
     * Bridge that isReady, onStop, onMessage and onData go to; the second constructor sets it to
     * controller.bridge, the same object the other callbacks reach through the controller.
     */
    public final Object delegate;
    /**
     * Generation this listener belongs to; it is passed to isSuperseded and compared with the
     * generation fields of the gate and the tunnel slot.
     */
    public final int sessionId;
    /**
     * Per-generation SessionState; onOpen and onClose act only when its markEstablished returns
     * true, and onWarning ends it.
     */
    public final Object state;
    /**
     * Last session passed through onClose, read and written under this listener's lock so the
     * close listener is not told twice in a row about the same session.
     */
    public Object currentConnection;

    /**
     * Stores the given values as they are, with no casts; the callbacks cast controller, state and
     * delegate to their expected types when they use them.
     */
    public AirplayControlListener(String delegate, Integer currentConnection, int sessionId, Integer controller, TransportHandle state) {
        this.delegate = delegate;
        this.currentConnection = currentConnection;
        this.sessionId = sessionId;
        this.controller = controller;
        this.state = state;
    }

    /**
     * Records a request with a non-empty device name for the current generation and, on a manual
     * wireless hotspot with an interface hint, learns the iPhone's address; the request is
     * forwarded to the bridge in every case, superseded or not.
     */
    @Override
    public void onRequest(AirPlaySession2 session, DeviceInfo deviceInfo) {
        SessionController controller = (SessionController) this.controller;
        if (!controller.isSuperseded(sessionId) && deviceInfo.name.length() > 0) {
            ConnectionGate gate = controller.gate;
            synchronized (gate) {
                // requestSeen is set only after a TCP accept of the same generation has set
                // tcpAccepted, so a request without an accepted connection leaves the gate
                // unchanged.
                if (gate.generation == sessionId && gate.tcpAccepted) {
                    gate.requestSeen = true;
                }
            }
            // The hint is what the passphrase is saved against; with no hint nothing about the
            // hotspot is learned.
            String hint = controller.interfaceHint;
            if (hint != null) {
                SessionConfig config = controller.config;
                if (config.transport == TransportKind.WIRELESS && config.mode == HotspotMode.MANUAL) {
                    HotspotStationMonitor monitor = controller.stationMonitor;
                    if (monitor != null) {
                        HotspotTracker tracker = monitor.tracker;
                        String address = deviceInfo.address;
                        // Addresses are stored lower-cased in the ROOT locale so the same address
                        // in different case is added in one form; a blank address is skipped.
                        synchronized (tracker) {
                            if (!StringsKt.isBlank(address)) {
                                ((Collection) tracker.knownAddresses).add(address.toLowerCase(Locale.ROOT));
                            }
                        }
                    }
                    Object result;
                    // An exception from saving becomes a FailureResult, which counts as false
                    // below, so no log line is written and the request still reaches the bridge.
                    try {
                        RegexPattern pattern = HotspotPreferences.MAC_PATTERN;
                        result = HotspotPreferences.savePassphrase(controller.context, deviceInfo.name, hint, deviceInfo.address);
                    } catch (Throwable th) {
                        result = new FailureResult(th);
                    }
                    // Only a TRUE result from savePassphrase produces the log line.
                    if ((Boolean) (result instanceof FailureResult ? Boolean.FALSE : result)) {
                        controller.log("Hotspot: learned the iPhone's Wi-Fi address on this hotspot "
                                .concat(HotspotWifiUtils.ipv6Wildcard(deviceInfo.address)));
                    }
                }
            }
        }
        controller.bridge.onRequest(session, deviceInfo);
    }

    /**
     * Logs the message through the bridge's controller unless this generation is superseded; the
     * bridge itself is not given the error.
     */
    @Override
    public void onError(String message) {
        SessionController controller = (SessionController) this.controller;
        if (controller.isSuperseded(sessionId)) {
            return;
        }
        CarPlayBridge bridge = controller.bridge;
        ((SessionController) bridge.state).log(message);
    }

    /**
     * Acts only for a live generation when markEstablished returns true: resets hotspot state,
     * installs an ActionDispatcher, shuts the watchdog and station monitor, puts the session in
     * the tunnel slot, and only then tells the bridge.
     */
    @Override
    public void onOpen(AirPlaySession2 session) {
        SessionController controller = (SessionController) this.controller;
        if (!controller.isSuperseded(sessionId) && ((SessionState) state).markEstablished()) {
            controller.resetHotspotState();
            session.tunnelHandler = new ActionDispatcher(controller, 24);
            HotspotWatchdog watchdog = controller.watchdog;
            if (watchdog != null) {
                // disarmed is set under the watchdog's own lock before close is called.
                synchronized (watchdog) {
                    watchdog.disarmed = true;
                }
                watchdog.close();
            }
            HotspotStationMonitor monitor = controller.stationMonitor;
            if (monitor != null) {
                monitor.close();
            }
            // The slot takes the session only for this generation and only if it holds a different
            // one; ready and active restart at false for the new session, while reopening the same
            // session leaves them as they are.
            ConnectionSlot slot = controller.tunnelSlot;
            synchronized (slot) {
                if (slot.generation == sessionId && slot.payload != session) {
                    slot.payload = session;
                    slot.ready = false;
                    slot.active = false;
                }
            }
            controller.bridge.onOpen(session);
        }
    }

    /**
     * Acts only for the controller's active session of a live generation when markEstablished
     * returns true: marks the slot active, runs a pending start if the slot is already ready, and
     * tells the controller's listener unless it was just told about this same session.
     */
    @Override
    public void onClose(AirPlaySession2 session) {
        SessionController controller = (SessionController) this.controller;
        if (!controller.isSuperseded(sessionId)
                && controller.activeSession == session
                && ((SessionState) state).markEstablished()) {
            ConnectionSlot slot = controller.tunnelSlot;
            boolean shouldNotify;
            synchronized (slot) {
                shouldNotify = true;
                if (slot.generation == sessionId && slot.payload == session) {
                    slot.active = true;
                    // A pending start runs only once both ready and active are set; owner is
                    // cleared before b() is called, so a second close of the same session finds
                    // null and calls nothing.
                    if (slot.ready) {
                        TaskRunner pendingStart = slot.owner;
                        if (pendingStart != null) {
                            slot.owner = null;
                            pendingStart.b();
                        }
                    }
                }
            }
            // Example: two onClose calls for session S in a row notify once; S, then T, then S
            // notifies three times, since only the last session is remembered.
            synchronized (this) {
                if (currentConnection == session) {
                    shouldNotify = false;
                } else {
                    currentConnection = session;
                }
            }
            if (shouldNotify) {
                AirPlayListener listener = controller.listener;
                if (listener != null) {
                    listener.onClose(session);
                }
            }
        }
    }

    /**
     * Answered by the delegate bridge alone, with no generation check.
     */
    @Override
    public boolean isReady() {
        return ((CarPlayBridge) delegate).isReady();
    }

    /**
     * Clears the tunnel slot if it still holds this session, forwards the flush to the bridge,
     * and, when the flushed session is not the controller's active one, fails the start of this
     * generation.
     */
    @Override
    public void onFlush(AirPlaySession2 session) {
        SessionController controller = (SessionController) this.controller;
        if (!controller.isSuperseded(sessionId)) {
            // Read before the slot is cleared and the bridge is told, so the failStart decision
            // uses the active session as it stood when the flush arrived.
            boolean isCurrentSession = controller.activeSession == session;
            ConnectionSlot slot = controller.tunnelSlot;
            synchronized (slot) {
                if (slot.generation == sessionId && slot.payload == session) {
                    slot.payload = null;
                    slot.ready = false;
                    slot.active = false;
                }
            }
            controller.bridge.onFlush(session);
            if (!isCurrentSession) {
                controller.failStart(sessionId, "Wireless CarPlay AirPlay control connection closed before the session");
            }
        }
    }

    /**
     * Forwarded with no generation check, unlike most of the callbacks above.
     */
    @Override
    public void onStart(AirPlaySession2 session) {
        ((SessionController) controller).bridge.onStart(session);
    }

    @Override
    public void onStop(AirPlaySession2 session) {
        ((CarPlayBridge) delegate).onStop(session);
    }

    @Override
    public void onTimestamp(AirPlaySession2 session, long timestamp, Map metadata) {
        ((SessionController) controller).bridge.onTimestamp(session, timestamp, metadata);
    }

    /**
     * Messages, like stops and data, go straight to the delegate without a generation check.
     */
    @Override
    public void onMessage(AirPlaySession2 session, String message, Map metadata) {
        ((CarPlayBridge) delegate).onMessage(session, message, metadata);
    }

    @Override
    public void onData(AirPlaySession2 session, byte[] data, int payloadType) {
        ((CarPlayBridge) delegate).onData(session, data, payloadType);
    }

    /**
     * Ending the state first makes later TCP events of this generation return early in onEvent,
     * which checks finished, before the controller fails the start and the bridge hears the
     * warning.
     */
    @Override
    public void onWarning(String warning) {
        SessionController controller = (SessionController) this.controller;
        if (controller.isSuperseded(sessionId)) {
            return;
        }
        ((SessionState) state).end();
        controller.failStart(sessionId, "Wireless CarPlay AirPlay control connection failed: ".concat(warning));
        controller.bridge.onWarning(warning);
    }

    /**
     * Handles an accepted TCP connection unless the state is finished, from another generation or
     * internal: records the first accept time, calls and drops the pending timeout, opens the
     * gate, fires the Wi-Fi Direct confirmation, counts the accept on the watchdog and moves the
     * station tracker to AIRPLAY.
     */
    @Override
    public void onEvent(AirPlayTcpAccepted event) {
        SessionController controller = (SessionController) this.controller;
        if (!controller.isSuperseded(sessionId)) {
            SessionState state = (SessionState) this.state;
            HotspotState transition;
            synchronized (state) {
                // Returning here, inside the lock, skips every later step, including the gate,
                // watchdog and tracker updates.
                if (state.finished || event.generation != state.generation || event.internal) {
                    return;
                }
                // Only the first accepted connection sets firstTcpAtNs; later ones keep it.
                if (state.firstTcpAtNs == null) {
                    state.firstTcpAtNs = event.acceptedAtNanos;
                    state.logger.log("first TCP atNs=" + event.acceptedAtNanos);
                }
                // The stored timeout has b() called on it and the field is cleared, so a second
                // accept finds null and calls nothing.
                Task timeout = state.timeout;
                if (timeout != null) {
                    timeout.b();
                }
                // transition stays null unless the tracker moves to AIRPLAY below, and publish
                // then receives null.
                transition = null;
                state.timeout = null;
            }
            ConnectionGate gate = controller.gate;
            synchronized (gate) {
                if (gate.generation == sessionId) {
                    gate.tcpAccepted = true;
                }
            }
            // The first AirPlay connection over the car's Wi-Fi Direct group confirms the group.
            Task confirmation = controller.wifiDirectConfirmation;
            // Cleared before it is invoked, so a later accept finds null and does not run the
            // confirmation again.
            controller.wifiDirectConfirmation = null;
            if (confirmation != null) confirmation.invoke();
            HotspotWatchdog watchdog = controller.watchdog;
            if (watchdog != null) {
                synchronized (watchdog) {
                    watchdog.tcpEvents++;
                    // The delay is measured once, from armedAt to the first accept; with no
                    // armedAt it stays null and a later accept may still set it.
                    if (watchdog.firstTcpDelay == null) {
                        Number armedAt = watchdog.armedAt;
                        if (armedAt != null) {
                            watchdog.firstTcpDelay = watchdog.elapsedSince(armedAt.longValue());
                        }
                    }
                }
            }
            HotspotStationMonitor monitor = controller.stationMonitor;
            if (monitor != null) {
                HotspotTracker tracker = monitor.tracker;
                // Read before taking the tracker lock. Example: joinedAt 1000 and now 3500 give
                // (3500 - 1000) / 1000.0 = 2.5, logged as "2.5 s".
                long now = ((Number) monitor.clock.b()).longValue();
                synchronized (tracker) {
                    HotspotState current = tracker.state;
                    // Once the tracker is in AIRPLAY, later accepts log nothing and leave
                    // transition null.
                    if (current != HotspotState.AIRPLAY) {
                        Number joinedAt = tracker.joinedAt;
                        if (joinedAt != null) {
                            double seconds = (now - joinedAt.longValue()) / 1000.0;
                            tracker.logger.log("Hotspot: AirPlay connection from the iPhone "
                                    + String.format(Locale.US, "%.1f s", seconds) + " after joining");
                        } else {
                            tracker.logger.log("Hotspot: AirPlay connection from the iPhone (no station seen before it)");
                        }
                        transition = tracker.setState(HotspotState.AIRPLAY);
                    }
                }
                // publish runs outside the tracker lock, with null when no state change happened.
                monitor.publish(transition);
            }
        }
    }

    /**
     * Constructor for a live controller: delegate becomes the controller's bridge, and
     * currentConnection starts null so the first qualifying onClose notifies the listener.
     */
    public AirplayControlListener(SessionController controller, int sessionId, SessionState state) {
        super();
        this.controller = controller;
        this.sessionId = sessionId;
        this.state = state;
        this.delegate = controller.bridge;
    }
}
