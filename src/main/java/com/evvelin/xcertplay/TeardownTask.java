/*
 * Runs one of three background jobs, chosen by the constructor that built it; first, second and
 * third hold that job's objects and are cast back in run. Mode 0 asks a Wi-Fi P2P manager for
 * group info on a channel and hands the reply to WifiGroupInfoListener. Mode 1 sends text to a
 * target through HudSender with a callback. Mode 2 shuts a session down step by step through
 * SessionController.runStep. Whatever happens in those steps, it then shuts the orchestrator's
 * executor down and counts down teardownDone.
 */
package com.evvelin.xcertplay;

import android.net.wifi.p2p.WifiP2pManager;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.hud.HudChannel;
import com.evvelin.xcertplay.hud.HudSender;
import com.evvelin.xcertplay.media.MediaStepTask;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.NetworkStepTask;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.orchestration.OrchestratorStepTask;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.concurrent.TimeUnit;

import unnamed.AdbTarget;
import unnamed.UnaryFunction;

public final class TeardownTask implements Runnable {
    public final int mode;
    /**
     * Meaning depends on mode: manager, channel and activity for 0; target, text and callback for
     * 1; session, orchestrator and VPN service for 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final long startMillis;

    public TeardownTask(long startMillis, WifiP2pManager.Channel channel, WifiP2pManager receiver, SettingsActivity token) {
        this.mode = 0;
        this.first = receiver;
        this.second = channel;
        this.third = token;
        this.startMillis = startMillis;
    }

    /**
     * Argument order differs from field order here; text goes to second and callback to third.
     */
    public TeardownTask(AdbTarget target, long startMillis, String text, UnaryFunction callback) {
        this.mode = 1;
        this.first = target;
        this.startMillis = startMillis;
        this.second = text;
        this.third = callback;
    }

    public TeardownTask(AirPlaySession2 session, SessionController orchestrator, long startMillis, CarPlayVpnService vpnService) {
        this.mode = 2;
        this.first = session;
        this.second = orchestrator;
        this.startMillis = startMillis;
        this.third = vpnService;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((WifiP2pManager) this.first).requestGroupInfo((WifiP2pManager.Channel) this.second, new WifiGroupInfoListener(this.startMillis, (WifiP2pManager.Channel) this.second, (WifiP2pManager) this.first, (SettingsActivity) this.third));
                return;
            }
            case 1: {
                AdbTarget target = (AdbTarget) this.first;
                long millis = this.startMillis;
                String text = (String) this.second;
                UnaryFunction callback = (UnaryFunction) this.third;
                HudChannel channel = HudSender.channel;
                HudSender.send(target, millis, text, callback);
                return;
            }
            default: {
                AirPlaySession2 session = (AirPlaySession2) this.first;
                SessionController orchestrator = (SessionController) this.second;
                long started = this.startMillis;
                CarPlayVpnService vpnService = (CarPlayVpnService) this.third;
                TimeUnit unit = TimeUnit.MILLISECONDS;
                try {
                    // Session steps run only when there is a session: a clean end, then the
                    // session step, then a bounded wait for it to report ended.
                    if (session != null) {
                        orchestrator.runStep("AirPlay clean end", new MediaStepTask(3, session, orchestrator));
                        orchestrator.runStep("AirPlay session", new NetworkStepTask(session, 1));
                        boolean ended;
                        try {
                            // Waits at most 2000 ms; a timeout leaves ended false, and teardown
                            // carries on regardless.
                            ended = session.endedLatch.await(2000L, unit);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag for callers while still finishing the
                            // teardown.
                            Thread.currentThread().interrupt();
                            ended = false;
                        }
                        orchestrator.log("teardown AirPlay session ended=" + ended + " elapsedMs="
                                + SessionController.elapsedSince(started));
                        try {
                            Thread.sleep(400L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    // Any transport other than WIRELESS takes the CSM branch; each branch clears
                    // its session reference after its step.
                    if (orchestrator.config.transport == TransportKind.WIRELESS) {
                        orchestrator.runStep("wireless stack", new MediaStepTask(4, orchestrator, vpnService));
                        orchestrator.runStep("Wi-Fi scan pause", new OrchestratorStepTask(orchestrator, 3));
                        orchestrator.wirelessSession = null;
                    } else {
                        orchestrator.runStep("CSM", new OrchestratorStepTask(orchestrator, 4));
                        orchestrator.wiredSession = null;
                    }
                    orchestrator.runStep("USBMUX", new OrchestratorStepTask(orchestrator, 5));
                    orchestrator.usbmuxSession = null;
                    // Runs only when the transport is exactly WIRED, after USBMUX has been
                    // stopped.
                    if (orchestrator.config.transport == TransportKind.WIRED) {
                        orchestrator.runStep("VPN/NCM", new ServiceStepTask(24, vpnService));
                    }
                    orchestrator.runStep("MFi", new OrchestratorStepTask(orchestrator, 6));
                    orchestrator.mfiSession = null;
                    // The pending auth request and reply are cleared together with mfiSession.
                    orchestrator.pendingAuth = null;
                    orchestrator.pendingAuthReply = null;
                    orchestrator.runStep("location provider", new OrchestratorStepTask(orchestrator, 7));
                } finally {
                    // Runs even if a step throws; shutdownNow interrupts running tasks and drops
                    // queued ones.
                    orchestrator.executor.shutdownNow();
                    boolean interrupted = false;
                    boolean terminated = false;
                    // Keep waiting while the wired USB worker is still busy
                    do {
                        try {
                            terminated = orchestrator.executor.awaitTermination(2000L, unit);
                        } catch (InterruptedException e) {
                            // An interrupt is only noted, so the wait continues; the flag is
                            // restored after the loop.
                            interrupted = true;
                        }
                        if (!terminated && orchestrator.isWiredWorkerRunning()) {
                            orchestrator.log("teardown waiting for wired USB worker to finish");
                        }
                    } while (!terminated && orchestrator.isWiredWorkerRunning());
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    orchestrator.log("teardown end elapsedMs=" + SessionController.elapsedSince(started)
                            + " executorTerminated=" + terminated);
                    // Reached on every path, so threads waiting on teardownDone are always
                    // released.
                    orchestrator.teardownDone.countDown();
                }
                return;
            }
        }
    }
}
