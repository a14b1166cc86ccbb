package com.evvelin.xcertplay.network;

import android.net.wifi.p2p.WifiP2pManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.UnaryFunction;

/** Answer to the legacy Wi-Fi Direct channel call: records success and releases the waiting caller. */
public final class LegacyChannelListener implements WifiP2pManager.ActionListener {
    public final AtomicBoolean succeeded;
    public final CountDownLatch latch;
    public final UnaryFunction log;
    public final int requestedChannel;

    public LegacyChannelListener(AtomicBoolean succeeded, CountDownLatch latch, UnaryFunction log, int requestedChannel) {
        this.succeeded = succeeded;
        this.latch = latch;
        this.log = log;
        this.requestedChannel = requestedChannel;
    }

    @Override
    public void onSuccess() {
        succeeded.set(true);
        latch.countDown();
    }

    @Override
    public void onFailure(int reason) {
        log.invoke("Wi-Fi P2P legacy channel rejected requestedChannel=" + requestedChannel + " reason="
                + ConnectionMonitor.describeRemoveReason(reason));
        latch.countDown();
    }
}
