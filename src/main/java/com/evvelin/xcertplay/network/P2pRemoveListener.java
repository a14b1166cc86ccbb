/*
 * Counts down a CountDownLatch when a Wi-Fi P2P remove request completes, on success and on
 * failure alike, so a waiting thread is released either way; a failure is also logged with its
 * code and description.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.p2p.WifiP2pManager;

import java.util.concurrent.CountDownLatch;

public final class P2pRemoveListener implements WifiP2pManager.ActionListener {
    public final CountDownLatch latch;
    public final ConnectionMonitor owner;

    public P2pRemoveListener(CountDownLatch latch, ConnectionMonitor owner) {
        this.latch = latch;
        this.owner = owner;
    }

    @Override // android.net.wifi.p2p.WifiP2pManager.ActionListener
    public void onSuccess() {
        this.latch.countDown();
    }

    @Override // android.net.wifi.p2p.WifiP2pManager.ActionListener
    public void onFailure(int reason) {
        this.owner.logger.log("Wi-Fi P2P remove rejected code=" + reason + " reason=" + ConnectionMonitor.describeRemoveReason(reason));
        this.latch.countDown();
    }
}
