/*
 * A no-argument task whose phase selects one check or action on a SessionController, tied to a
 * captured generation. Phases 0, 1 and 4 only report staleness. Phase 2 reports whether hotspot
 * auto-enable should be skipped. Phase 3 ends the session state, moves to a new generation and
 * restarts wireless on a daemon thread. Phase 5 marks the wireless tunnel ready and completes the
 * handoff, and phase 6 reports handoff readiness. The default phase handles a startup with no
 * AirPlay TCP: it records the alternate address family, fails the session and starts cleanup on a
 * daemon thread. Session fields are read under stateLock, and the tunnel slot is locked
 * separately.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.TaskRunner;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.network.WirelessStartupException;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;

import unnamed.AddressFamilySelector;
import unnamed.Task;
import unnamed.Unit;

public final class HandoffCheck implements Task {
    public final int phase;
    public final SessionController session;
    public final int generation;

    public HandoffCheck(SessionController sessionController, int generation, int phase) {
        this.phase = phase;
        this.session = sessionController;
        this.generation = generation;
    }

    /**
     * Returns true only while the session is open, in the WIRELESS stage, on the captured
     * generation, not cancelled, with a tunnel control present and the tunnel slot current for
     * that generation. Every field is read inside stateLock, so the result is one consistent
     * snapshot.
     */
    private Object isHandoffReady() {
        SessionController sessionController = this.session;
        int n = this.generation;
        boolean ready;
        synchronized (sessionController.stateLock) {
            ready = !sessionController.closed && sessionController.stage == ConnectionStage.WIRELESS && n == sessionController.generation.get() && !sessionController.cancelled.get() && sessionController.tunnelControl != null && sessionController.tunnelSlot.isCurrent(n);
        }
        return ready;
    }

    @Override
    public final Object invoke() {
        switch (this.phase) {
            case 0: {
                return this.session.isStale(this.generation);
            }
            case 1: {
                return this.session.isStale(this.generation);
            }
            case 2: {
                SessionController sessionController = this.session;
                int n = this.generation;
                boolean bl = sessionController.isStale(n);
                // True means skip: either the generation is stale or the auto_enable flag read
                // from the diplay_car_hotspot store through AndroidUtils.loadBoolean is false.
                return bl || !AndroidUtils.loadBoolean(sessionController.context, "diplay_car_hotspot", 0, "auto_enable", false);
            }
            case 3: {
                SessionController sessionController = this.session;
                if (!sessionController.isStale(this.generation)) {
                    int next;
                    // Ending the old session state and incrementing the generation happen together
                    // under stateLock, so every task holding the old number reads as stale from
                    // then on.
                    synchronized (sessionController.stateLock) {
                        SessionState sessionState = sessionController.sessionState;
                        if (sessionState != null) {
                            sessionState.end();
                        }
                        next = sessionController.generation.incrementAndGet();
                    }
                    // The restart carries the new generation into HandoffTimeoutTask phase 2,
                    // which tears down and then calls startWireless; this keeps both steps off the
                    // calling thread.
                    Thread thread = new Thread(new HandoffTimeoutTask(sessionController, next, 2), "xcertplay-wireless-restart");
                    thread.setDaemon(true);
                    thread.start();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                return this.session.isStale(this.generation);
            }
            case 5: {
                SessionController sessionController = this.session;
                int n = this.generation;
                boolean current;
                synchronized (sessionController.stateLock) {
                    // Same conditions as isHandoffReady without the tunnel control and slot
                    // checks. tunnelReady is set inside the lock, so a generation bump cannot slip
                    // between the check and the flag change.
                    current = !(sessionController.closed || sessionController.stage != ConnectionStage.WIRELESS || n != sessionController.generation.get() || sessionController.cancelled.get());
                    if (current) {
                        sessionController.tunnelReady.set(true);
                    }
                }
                if (current) {
                    ConnectionSlot slot = sessionController.tunnelSlot;
                    // The slot is locked only after stateLock is released, so this code never
                    // holds both locks at once.
                    synchronized (slot) {
                        // Only a slot still holding this generation's payload is marked ready. If
                        // it is already active, its owner is cleared before being invoked, so a
                        // second ready signal cannot run the same owner again.
                        if (slot.generation == n && slot.payload != null) {
                            slot.ready = true;
                            if (slot.active) {
                                TaskRunner owner = slot.owner;
                                if (owner != null) {
                                    slot.owner = null;
                                    owner.invoke();
                                }
                            }
                        }
                    }
                    sessionController.log("wireless iAP2 tunnel ready; handoffRequested=" + sessionController.handoffRequested.get());
                    // Reached only when the tunnel was marked ready for this generation; the log
                    // line records whether a handoff had been requested at that moment.
                    sessionController.completeHandoff();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                return this.isHandoffReady();
            }
            default: {
                SessionController sessionController = this.session;
                int n = this.generation;
                // Unlocked pre-check; staleness is tested again under stateLock before any
                // preference is written.
                if (!sessionController.closed && n == sessionController.generation.get()) {
                    synchronized (sessionController.stateLock) {
                        if (!sessionController.isStale(n)) {
                            InetAddress localAddress = sessionController.localAddress;
                            String next;
                            AddressFamilySelector selector;
                            // Example: an IPv4 local address with a selector gives published
                            // "IPv4" and whatever alternateFamily returns as next. With no local
                            // address, both stay null and the flip is logged as skipped.
                            if (localAddress != null && (selector = sessionController.addressFamilies) != null) {
                                next = selector.alternateFamily(localAddress);
                            } else {
                                next = null;
                            }
                            String published;
                            if (localAddress != null) {
                                if (localAddress instanceof Inet6Address) {
                                    published = "IPv6";
                                } else {
                                    published = "IPv4";
                                }
                            } else {
                                published = null;
                            }
                            // Remember the other address family for the next startup attempt.
                            if (!sessionController.isStale(n)) {
                                if (next != null && published != null) {
                                    // apply queues the preference write instead of committing it
                                    // synchronously, so this write does not wait on storage while
                                    // stateLock is held.
                                    sessionController.context.getSharedPreferences("diplay_wireless", 0).edit()
                                            .putString("hotspot_address_family", next).apply();
                                    sessionController.log("wireless address family flip published=" + published + " next=" + next);
                                } else {
                                    sessionController.log("wireless address family flip skipped published="
                                            + (published == null ? "none" : published) + " alternate=" + (next != null));
                                }
                            }
                        }
                    }
                    // The failure is reported after stateLock is released. classifyFailure may
                    // return null, and then the raw WirelessStartupException goes to failWith.
                    IOException startupError = new WirelessStartupException(StartupFailureReason.FIRST_TCP_TIMEOUT,
                            "No AirPlay TCP after CarPlay StartSession", null);
                    ConnectionFailureException classified = sessionController.classifyFailure(startupError);
                    sessionController.failWith(classified != null ? classified : startupError, n);
                    // Cleanup runs as HandoffTimeoutTask phase 1 on a daemon thread, which tears
                    // down the session for generation n.
                    Thread thread = new Thread(new HandoffTimeoutTask(sessionController, n, 1), "diplay-startup-cleanup");
                    thread.setDaemon(true);
                    thread.start();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
