/*
 * Bridges ConnectivityManager network events to PendingReportScheduler. Each handled callback
 * passes the stored Context to registerAsync and ignores the Network and capabilities it receives.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Re-runs the scheduler whenever the network becomes available, changes or is lost. */
public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    public final Context context;
    public final PendingReportScheduler refresher;

    public NetworkCallbackHandler(PendingReportScheduler refresher, Context context) {
        this.refresher = refresher;
        this.context = context;
    }

    public final void onAvailable(Network network) {
        this.refresher.registerAsync(this.context);
    }

    /**
     * Capability changes can fire repeatedly for one network, so registerAsync may be called many
     * times in a row.
     */
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        this.refresher.registerAsync(this.context);
    }

    public final void onLost(Network network) {
        this.refresher.registerAsync(this.context);
    }
}
