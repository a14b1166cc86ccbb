/*
 * Creates a Wi-Fi Direct group for one P2pCreationRequest on behalf of a ConnectionMonitor. invoke
 * checks the session and the startup deadline. It then either pins a legacy channel under
 * channelLock or builds a WifiP2pConfig, and records the owned SSID. Next it registers a fresh
 * P2pPeerState under stateLock, calls createGroup and blocks in waitForGroup. A remembered
 * restriction that matches the request becomes pendingRecord, and it is forgotten again if
 * creation is rejected with code 0.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.evvelin.xcertplay.P2pActionListener;
import com.evvelin.xcertplay.TaskRunner;

import java.io.IOException;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.MultiStateHolder;
import unnamed.GroupRequest;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.Logger;
import unnamed.c53;

public final class WifiP2pGroupCreator implements UnaryFunction {
    public final ConnectionMonitor manager;
    public final GroupRequest continuation;
    /**
     * Checked with ConnectionMonitor.remainingNanos before starting, then passed to waitForGroup
     * together with timeoutNanos.
     */
    public final long startupDeadline;
    /**
     * True selects the path that pins a channel and calls createGroup without a config; false
     * builds a WifiP2pConfig instead.
     */
    public final boolean legacyChannel;
    public final WifiP2pManager.Channel p2pChannel;
    public final MultiStateHolder request;
    public final StationRecord rememberedRestriction;
    public final long timeoutNanos;

    public WifiP2pGroupCreator(ConnectionMonitor connectionMonitor, GroupRequest peerSlot, long j, boolean z, WifiP2pManager.Channel channel, MultiStateHolder multiStateHolder, StationRecord stationRecord, long j2) {
        this.manager = connectionMonitor;
        this.continuation = peerSlot;
        this.startupDeadline = j;
        this.legacyChannel = z;
        this.p2pChannel = channel;
        this.request = multiStateHolder;
        this.rememberedRestriction = stationRecord;
        this.timeoutNanos = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            P2pCreationRequest p2pCreationRequest = (P2pCreationRequest) obj;
            ConnectionMonitor connectionMonitor = this.manager;
            GroupRequest peerSlot = this.continuation;
            connectionMonitor.checkAlive(peerSlot);
            // A remaining time of zero ends startup here. If Logger.fail returns, invoke returns
            // null without touching the platform.
            if (ConnectionMonitor.remainingNanos(this.startupDeadline) == 0) {
                Logger.fail("Wi-Fi Direct startup timed out");
                return null;
            }
            if (this.legacyChannel) {
                // Channel pinning updates legacyChannelPinned on the shared monitor, so it runs
                // under channelLock and rechecks the session after taking the lock.
                synchronized (this.manager.channelLock) {
                    this.manager.checkAlive(this.continuation);
                    Integer n = p2pCreationRequest.frequencyMHz;
                    // With no frequency, any channel left pinned by an earlier request is cleared
                    // first; a failed clear aborts with IOException.
                    if (n == null) {
                        if (this.manager.legacyChannelPinned && !this.manager.clearLegacyChannel(this.p2pChannel)) {
                            throw new IOException("Wi-Fi Direct could not clear its previous channel restriction");
                        }
                    } else {
                        int frequencyMHz = n;
                        Integer channel;
                        // By the formulas in WifiDirectChannels.channelFrequency, 5180..5240 MHz
                        // covers channels 36 to 48, 5745..5825 MHz covers 149 to 165, and
                        // 2412..2472 MHz covers 1 to 13.
                        if (frequencyMHz >= 5180 && frequencyMHz < 5241 || frequencyMHz >= 5745 && frequencyMHz < 5826) {
                            channel = HotspotWifiUtils.frequencyToChannel(frequencyMHz);
                        } else if (frequencyMHz >= 2412 && frequencyMHz < 2473) {
                            channel = HotspotWifiUtils.frequencyToChannel(frequencyMHz);
                            // Only 2.4 GHz channels 1-13 can be pinned
                            if (channel != null && (channel < 1 || channel >= 14)) {
                                channel = null;
                            }
                        } else {
                            channel = null;
                        }
                        // A frequency outside these ranges, or one that frequencyToChannel cannot
                        // map, is rejected before the platform is asked.
                        if (channel == null) {
                            throw new P2pCreateRejected("Wi-Fi Direct cannot request " + n + "MHz on this Android release");
                        }
                        int channelNumber = channel;
                        boolean bl;
                        try {
                            bl = HotspotWifiUtils.selectLegacyChannel(this.manager.wifiP2pManager, this.p2pChannel, channelNumber, this.manager.logger);
                        } catch (LegacyChannelOutcomeUnknown legacyChannelOutcomeUnknown) {
                            this.manager.legacyChannelPinned = true;
                            throw legacyChannelOutcomeUnknown;
                        }
                        if (!bl) {
                            throw new P2pCreateRejected("Wi-Fi Direct could not pin channel " + channelNumber + " on this Android release");
                        }
                        this.manager.legacyChannelPinned = true;
                        this.manager.checkAlive(this.continuation);
                        this.manager.logger.invoke("Wi-Fi P2P legacy channel applied channel=" + channelNumber + " frequencyMHz=" + n);
                    }
                }
            }
            WifiP2pConfig wifiP2pConfig;
            // A config is built only on the non-legacy path, and only for a mode other than
            // SYSTEM_DEFAULT. Otherwise wifiP2pConfig stays null, and the non-legacy createGroup
            // call receives null.
            if (!this.legacyChannel && p2pCreationRequest.mode != ChannelBand.SYSTEM_DEFAULT) {
                ChannelBand mode = p2pCreationRequest.mode;
                int api = Build.VERSION.SDK_INT;
                Object frequencyLabel = p2pCreationRequest.frequencyMHz == null ? "unknown" : p2pCreationRequest.frequencyMHz;
                try {
                    // Each diagnostic log call swallows any Throwable, so a logging failure cannot
                    // change the outcome of group creation.
                    this.manager.logger.invoke("P2P_CONFIG_DIAGNOSTIC stage=begin api=" + api + " mode=" + mode + " frequencyMHz=" + frequencyLabel);
                } catch (Throwable ignored) {
                }
                try {
                    wifiP2pConfig = ConnectionMonitor.buildCreateConfig(this.request, p2pCreationRequest);
                } catch (Throwable throwable) {
                    TaskRunner taskRunner = new TaskRunner(api, p2pCreationRequest, throwable);
                    try {
                        this.manager.logger.invoke(taskRunner.invoke());
                    } catch (Throwable ignored) {
                    }
                    // Android 10 builders can fail on a missing WifiP2pConfig.getNetworkName()
                    boolean compatibilityFailure = false;
                    // The compatibility path applies only when four things hold: api is 29, the
                    // error is a NoSuchMethodError, its message contains that exact text, and its
                    // top stack frame is in WifiP2pConfig$Builder.
                    if (api == 29 && throwable instanceof NoSuchMethodError) {
                        Object matched;
                        try {
                            String message = throwable.getMessage();
                            boolean builderFrame = false;
                            if (message != null && StringsKt.contains(message, "No virtual method getNetworkName()Ljava/lang/String; in class Landroid/net/wifi/p2p/WifiP2pConfig;", false)) {
                                StackTraceElement[] stackTrace = ((NoSuchMethodError) throwable).getStackTrace();
                                StackTraceElement element = (StackTraceElement) Collections2.firstOrNull(stackTrace);
                                builderFrame = ContentEquality.areEqual(element != null ? element.getClassName() : null, "android.net.wifi.p2p.WifiP2pConfig$Builder");
                            }
                            matched = builderFrame;
                        } catch (Throwable failure) {
                            // Any failure while inspecting the error counts as no match, so the
                            // original throwable is rethrown.
                            matched = new FailureResult(failure);
                        }
                        compatibilityFailure = (Boolean) (matched instanceof FailureResult ? Boolean.FALSE : matched);
                    }
                    if (!compatibilityFailure) {
                        throw throwable;
                    }
                    try {
                        this.manager.logger.invoke(("P2P_CONFIG_DIAGNOSTIC stage=compatibility api=" + api + " mode=" + mode + " frequencyMHz=" + frequencyLabel).concat(" reason=config_get_network_name fallback=guarded_system_default"));
                    } catch (Throwable ignored) {
                    }
                    // The matched error is wrapped as the cause of
                    // P2pConfigBuildCompatibilityFailure rather than rethrown as it is.
                    throw new P2pConfigBuildCompatibilityFailure("Wi-Fi P2P custom configuration unavailable on this Android 10 framework", (NoSuchMethodError) throwable);
                }
                try {
                    this.manager.logger.invoke("P2P_CONFIG_DIAGNOSTIC stage=complete api=" + api + " mode=" + mode + " frequencyMHz=" + frequencyLabel);
                } catch (Throwable ignored) {
                }
            } else {
                wifiP2pConfig = null;
            }
            // With a custom config, the SSID from request.primary is committed synchronously
            // before the group exists; a failed commit stops creation before any platform call.
            if (wifiP2pConfig != null && !this.manager.prefs.edit().putString("owned_ssid", (String) this.request.primary).commit()) {
                Logger.fail("Could not record Wi-Fi P2P group ownership");
                return null;
            }
            P2pPeerState p2pPeerState = new P2pPeerState();
            // ownedSsid is request.primary only when a config was built; otherwise it is null, and
            // preferences were not written.
            this.manager.ownedSsid = wifiP2pConfig == null ? null : (String) this.request.primary;
            // attachPeer and the new attempt state are set together under stateLock, so code that
            // also takes that lock sees both or neither.
            synchronized (this.manager.stateLock) {
                this.manager.attachPeer(this.continuation);
                this.continuation.attempt = p2pPeerState;
            }
            this.manager.logger.invoke("Wi-Fi P2P create mode=" + p2pCreationRequest.mode + " frequencyMHz=" + (p2pCreationRequest.frequencyMHz == null ? "auto" : p2pCreationRequest.frequencyMHz));
            // True when the remembered restriction was recorded for this same request; only then
            // is it published as pendingRecord.
            boolean bl = ContentEquality.areEqual(this.rememberedRestriction != null ? this.rememberedRestriction.request : null, p2pCreationRequest);
            if (bl) {
                Object object = this.manager.stateLock;
                StationRecord stationRecord = this.rememberedRestriction;
                synchronized (object) {
                    this.manager.pendingRecord = stationRecord;
                }
            }
            WifiP2pManager wifiP2pManager = this.manager.wifiP2pManager;
            try {
                // Both calls pass a P2pActionListener bound to the same p2pPeerState that
                // waitForGroup then receives.
                if (this.legacyChannel) {
                    wifiP2pManager.createGroup(this.p2pChannel, (WifiP2pManager.ActionListener) new P2pActionListener(this.continuation, this.manager, p2pPeerState, 1));
                } else {
                    wifiP2pManager.createGroup(this.p2pChannel, wifiP2pConfig, (WifiP2pManager.ActionListener) new P2pActionListener(this.continuation, this.manager, p2pPeerState, 1));
                }
                this.manager.waitForGroup(this.continuation, p2pPeerState, this.startupDeadline, this.timeoutNanos);
            } catch (Throwable throwable) {
                if (throwable instanceof P2pCreateRejected) {
                    P2pCreateRejected p2pCreateRejected = (P2pCreateRejected) throwable;
                    // A remembered restriction is forgotten only when all three hold: it was the
                    // one applied, the rejection has code 0, and restrictionStore reports it
                    // cleared. The log line is written only in that case, and the exception is
                    // rethrown either way.
                    if (bl && p2pCreateRejected.code == 0 && this.rememberedRestriction != null && this.manager.restrictionStore.clearRemembered(this.rememberedRestriction)) {
                        this.manager.logger.invoke("Wi-Fi P2P remembered cleared=" + "create_rejected");
                    }
                }
                throw throwable;
            }
            return c53.a;
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException leave unchanged through sneakyThrow, since
            // this invoke declares no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
