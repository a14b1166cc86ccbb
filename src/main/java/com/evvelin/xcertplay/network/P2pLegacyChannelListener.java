/*
 * Turns the asynchronous result of a Wi-Fi P2P request into state another thread can read. Both
 * callbacks count down latch, so a thread awaiting it wakes on success or failure. Only onSuccess
 * sets succeeded, so after the wait that flag tells the two outcomes apart.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.p2p.WifiP2pManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class P2pLegacyChannelListener implements WifiP2pManager.ActionListener {
    public final AtomicBoolean succeeded;
    public final CountDownLatch latch;
    public final unnamed.UnaryFunction reporter;
    public final int requestedChannel;

    public P2pLegacyChannelListener(AtomicBoolean succeeded,
                             CountDownLatch latch,
                             unnamed.UnaryFunction reporter,
                             int requestedChannel) {
        this.succeeded = succeeded;
        this.latch = latch;
        this.reporter = reporter;
        this.requestedChannel = requestedChannel;
    }

    @Override
    public void onSuccess() {
        // The flag is set before countDown, so a thread released by the latch sees true.
        succeeded.set(true);
        latch.countDown();
    }

    @Override
    public void onFailure(int reason) {
        // Failure reports the platform's reason code and the requested channel through reporter;
        // succeeded is left unchanged.
        reporter.invoke("Wi-Fi P2P legacy channel rejected code=" + reason
                + " requestedChannel=" + requestedChannel);
        latch.countDown();
    }
}
