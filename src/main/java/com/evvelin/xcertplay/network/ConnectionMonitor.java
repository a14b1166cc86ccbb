package com.evvelin.xcertplay.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.DispatchTask;
import com.evvelin.xcertplay.compat.CarPlayCompat;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.GroupRequest;
import unnamed.MultiStateHolder;
import unnamed.UnaryFunction;

/**
 * The Wi-Fi Direct group of a wireless start: creating it on a requested channel, waiting for the
 * framework's answer and removing it again. One request is active at a time; replies to an older
 * request or attempt are ignored. State changes happen under lock and wake its waiters.
 */
public final class ConnectionMonitor implements AutoCloseable {
    public final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final WifiP2pManager wifiP2pManager;
    public final WifiP2pManager.Channel channel;
    public final UnaryFunction logger;
    public final ConfirmedConnectionStore confirmedStore;
    public final ConnectionMonitor restrictionStore = this;
    public final String defaultGroupName;
    public final Object lock = new Object();
    public final Object stateLock = lock;
    public final Object channelLock = new Object();
    public GroupRequest activeRequest;
    public P2pPeerState currentAttempt;
    public StationRecord pendingRecord;
    public String ownedSsid;
    public String groupName;
    public boolean groupReady;
    public boolean legacyChannelPinned;
    public boolean closed;

    public ConnectionMonitor(Context context, UnaryFunction logger) {
        this.context = context.getApplicationContext();
        this.logger = logger;
        this.prefs = this.context.getSharedPreferences("xcertplay_airplay", 0);
        this.preferences = prefs;
        // The group name of this install ("DIRECT-dp…-"), from the context and the preferences above.
        this.defaultGroupName = (String) new DispatchTask(22, this).invoke();
        this.confirmedStore = new ConfirmedConnectionStore(this.context.getSharedPreferences("diplay_wifi_direct_confirmed", 0));
        this.wifiP2pManager = this.context.getSystemService(WifiP2pManager.class);
        this.channel = wifiP2pManager.initialize(this.context, this.context.getMainLooper(), null);
    }

    public static long remainingNanos(long deadlineNanos) {
        return Math.max(0L, deadlineNanos - System.nanoTime());
    }

    public static String describeRemoveReason(int reason) {
        switch (reason) {
            case WifiP2pManager.ERROR: return "ERROR";
            case WifiP2pManager.P2P_UNSUPPORTED: return "P2P_UNSUPPORTED";
            case WifiP2pManager.BUSY: return "BUSY";
            case WifiP2pManager.NO_SERVICE_REQUESTS: return "NO_SERVICE_REQUESTS";
            default: return "UNKNOWN";
        }
    }

    /** The configuration of an owned group: the request's name and passphrase on the asked band or frequency. */
    public static WifiP2pConfig buildCreateConfig(MultiStateHolder request, P2pCreationRequest creation) {
        WifiP2pConfig.Builder builder = new WifiP2pConfig.Builder()
                .setNetworkName((String) request.primary)
                .setPassphrase((String) request.secondary);
        Integer frequency = creation.frequencyMHz;
        if (frequency != null) {
            builder.setGroupOperatingFrequency(frequency);
        } else if (creation.mode == ChannelBand.BAND_5_GHZ || creation.mode == ChannelBand.ALIGNED_5_GHZ) {
            builder.setGroupOperatingBand(WifiP2pConfig.GROUP_OWNER_BAND_5GHZ);
        } else if (creation.mode == ChannelBand.ALIGNED_2_GHZ) {
            builder.setGroupOperatingBand(WifiP2pConfig.GROUP_OWNER_BAND_2GHZ);
        }
        return builder.build();
    }

    /** Throws when the monitor closed or the request is no longer the one being served. */
    public final void checkAlive(GroupRequest request) throws IOException {
        synchronized (lock) {
            if (closed || request.abandoned || (activeRequest != null && activeRequest != request)) {
                throw new IOException("Wi-Fi Direct request superseded");
            }
        }
    }

    public final void attachPeer(GroupRequest request) {
        activeRequest = request;
        groupReady = false;
    }

    /** Waits for the framework's answer to the attempt and then for the group, until the deadline. */
    public final void waitForGroup(GroupRequest request, P2pPeerState attempt, long deadlineNanos, long timeoutNanos) throws IOException, InterruptedException {
        long until = Math.min(deadlineNanos, attempt.createdAtNanos + timeoutNanos);
        synchronized (lock) {
            currentAttempt = attempt;
            while (!closed && attempt.failure == null && !(attempt.finished && groupReady)) {
                long left = remainingNanos(until);
                if (left == 0L) throw new IOException("Wi-Fi Direct group did not form in time");
                TimeUnit.NANOSECONDS.timedWait(lock, left);
            }
            if (attempt.failure != null) throw attempt.failure;
            if (closed) throw new IOException("Wi-Fi Direct closed");
        }
        groupName = ownedSsid;
    }

    /** Waits (holding lock) until no attempt is in flight, at most timeoutNanos. */
    public final void awaitIdle(long timeoutNanos) throws InterruptedException {
        long until = System.nanoTime() + timeoutNanos;
        while (currentAttempt != null && !currentAttempt.finished && remainingNanos(until) > 0L) {
            TimeUnit.NANOSECONDS.timedWait(lock, remainingNanos(until));
        }
    }

    /** Abandons every request but the given one. */
    public final void cancelRequests(GroupRequest keep) {
        synchronized (lock) {
            GroupRequest active = activeRequest;
            if (active != null && active != keep) {
                active.abandoned = true;
                activeRequest = null;
            }
            lock.notifyAll();
        }
    }

    /** 1 when a group exists, 0 when none, -1 when the framework did not say. */
    public final int currentGroup() throws InterruptedException {
        AtomicReference found = new AtomicReference(-1);
        CountDownLatch latch = new CountDownLatch(1);
        wifiP2pManager.requestGroupInfo(channel, (WifiP2pGroup group) -> {
            found.set(group == null ? 0 : 1);
            latch.countDown();
        });
        latch.await(500L, TimeUnit.MILLISECONDS);
        return (Integer) found.get();
    }

    /** The framework's current group, or null when there is none or it did not say within 500 ms. */
    public final WifiP2pGroup groupInfo() throws InterruptedException {
        AtomicReference found = new AtomicReference();
        CountDownLatch latch = new CountDownLatch(1);
        wifiP2pManager.requestGroupInfo(channel, (WifiP2pGroup group) -> {
            found.set(group);
            latch.countDown();
        });
        latch.await(500L, TimeUnit.MILLISECONDS);
        return (WifiP2pGroup) found.get();
    }

    public final void removeGroup(int group) throws InterruptedException {
        if (group == 0) return;
        CountDownLatch latch = new CountDownLatch(1);
        wifiP2pManager.removeGroup(channel, new P2pRemoveListener(latch, this));
        latch.await(2000L, TimeUnit.MILLISECONDS);
        synchronized (lock) {
            groupReady = false;
            ownedSsid = null;
        }
        prefs.edit().remove("owned_ssid").commit();
    }

    /** Non-null (the reason) when a group still exists after removal, so Wi-Fi Direct needs a reset. */
    public final Object checkReset(GroupRequest request, WifiP2pManager.Channel channel, long timeoutNanos, boolean log) throws InterruptedException {
        long until = System.nanoTime() + timeoutNanos;
        int group;
        do {
            group = currentGroup();
            if (group == 0) return null;
            Thread.sleep(100L);
        } while (remainingNanos(until) > 0L);
        String reason = group < 0 ? "group state unknown" : "group still present";
        if (log) logger.invoke("Wi-Fi P2P reset required: " + reason);
        return reason;
    }

    /** Removes a group created for a request nobody waits for; an owned name is forgotten with it. */
    public final void releaseGroup(WifiP2pManager.Channel channel, boolean wait, String name) {
        CountDownLatch latch = new CountDownLatch(1);
        wifiP2pManager.removeGroup(channel, new P2pRemoveListener(latch, this));
        if (name != null && name.equals(prefs.getString("owned_ssid", null))) {
            prefs.edit().remove("owned_ssid").apply();
        }
        if (wait) {
            try {
                latch.await(2000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Clears a legacy channel pin; false when the framework refused. */
    public final boolean clearLegacyChannel(WifiP2pManager.Channel channel) throws LegacyChannelOutcomeUnknown {
        boolean cleared = HotspotWifiUtils.selectLegacyChannel(wifiP2pManager, channel, 0, logger);
        if (cleared) legacyChannelPinned = false;
        return cleared;
    }

    /** Forgets a remembered channel restriction; false when it was not the remembered one. */
    public final boolean clearRemembered(StationRecord record) {
        synchronized (lock) {
            if (record.encoded.equals(prefs.getString("restriction", null))) {
                prefs.edit().remove("restriction").apply();
                if (pendingRecord == record) pendingRecord = null;
                return true;
            }
            return false;
        }
    }

    @Override
    public final void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
        CarPlayCompat.closeP2pChannel(channel);
    }
}
