/*
 * A Runnable that performs one deferred or timed session action, chosen by phase, for a captured
 * generation. Phase 0 retries start. Phase 1 tears down, and phase 2 tears down and then starts
 * wireless again. Phase 3 fails start with a SETUP message, and phase 4 closes the Bluetooth
 * bootstrap once the tunnel is ready. Phase 5 reacts to a handoff timeout by spawning the default
 * phase on a daemon thread, and the default phase chooses between a fallback that keeps the
 * bootstrap and a full failure. Phases 4 and above first recheck closed, stage, generation and
 * handoff flags, so a task that outlives its generation does nothing.
 */
package com.evvelin.xcertplay.orchestration;

import java.io.IOException;

public final class HandoffTimeoutTask implements Runnable {
    public final int phase;
    public final SessionController session;
    public final int generation;

    public HandoffTimeoutTask(SessionController sessionController, int generation, int phase) {
        this.phase = phase;
        this.session = sessionController;
        this.generation = generation;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0: {
                this.session.retryStart(this.generation);
                return;
            }
            case 1: {
                SessionController.teardown$default(this.session, null, this.generation, 1);
                return;
            }
            case 2: {
                SessionController sessionController = this.session;
                int n = this.generation;
                SessionController.teardown$default(sessionController, null, n, 1);
                // Teardown finishes before startWireless on the same thread, so the restart does
                // not overlap the old connection's shutdown.
                sessionController.startWireless(n);
                return;
            }
            case 3: {
                this.session.failStart(this.generation, "Wireless CarPlay AirPlay SETUP did not reach a session");
                return;
            }
            case 4: {
                SessionController sessionController = this.session;
                int n = this.generation;
                synchronized (sessionController.stateLock) {
                    // Every condition, including tunnelReady set by HandoffCheck phase 5, is read
                    // under stateLock. If any of them fails, the bootstrap stays open.
                    if (!sessionController.closed && sessionController.stage == ConnectionStage.WIRELESS && n == sessionController.generation.get() && !sessionController.cancelled.get() && sessionController.tunnelReady.get()) {
                        sessionController.log("wireless handoff ready; closing Bluetooth bootstrap transport");
                        sessionController.closeBootstrap();
                        sessionController.setStatus(CarPlayStatus.WirelessActive.INSTANCE, n);
                    }
                }
                return;
            }
            case 5: {
                SessionController sessionController = this.session;
                int n = this.generation;
                // This pre-check runs without stateLock and does not test cancelled; the locked
                // check in the default phase repeats the full condition before anything changes.
                if (!sessionController.closed && sessionController.stage == ConnectionStage.WIRELESS && n == sessionController.generation.get() && sessionController.handoffRequested.get() && !sessionController.fallbackActive.get()) {
                    sessionController.log("wireless handoff timed out waiting for tunnel iAP2 readiness");
                    // The decision moves to a separate daemon thread running the default phase,
                    // with the same generation.
                    Thread thread = new Thread(new HandoffTimeoutTask(sessionController, n, 6), "xcertplay-wireless-handoff-timeout");
                    thread.setDaemon(true);
                    thread.start();
                }
                return;
            }
            default: {
                SessionController sessionController = this.session;
                int n = this.generation;
                synchronized (sessionController.stateLock) {
                    // Acts only when a handoff was requested, no fallback is active and the tunnel
                    // is still not ready, all read under stateLock.
                    if (!sessionController.closed && sessionController.stage == ConnectionStage.WIRELESS && n == sessionController.generation.get() && !sessionController.cancelled.get() && sessionController.handoffRequested.get() && !sessionController.fallbackActive.get()
                            && !sessionController.tunnelReady.get()) {
                        // Keep AirPlay running over the bootstrap if video is already flowing.
                        if (sessionController.tunnelControl != null && sessionController.tunnelSlot.isCurrent(n)) {
                            // compareAndSet lets the fallback happen once per controller: a later
                            // timeout finds fallbackActive already true and changes nothing.
                            if (sessionController.fallbackActive.compareAndSet(false, true)) {
                                sessionController.bootstrapRetained.set(true);
                                sessionController.log("wireless handoff fallback after rendered video; tunnel iAP2 unavailable; preserving AirPlay and keeping the Bluetooth bootstrap for iAP2 control");
                                sessionController.setStatus(CarPlayStatus.WirelessActiveFallback.INSTANCE, n);
                            }
                        } else {
                            // With no control tunnel for this generation, the session is torn down
                            // and then failed with an IOException.
                            SessionController.teardown$default(sessionController, null, n, 1);
                            sessionController.failWith(new IOException("Wireless CarPlay handoff timed out waiting for tunnel iAP2"), n);
                        }
                    }
                }
                return;
            }
        }
    }
}
