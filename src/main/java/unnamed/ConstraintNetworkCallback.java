package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Tells its listener whether the network meets a work constraint: connected to the internet and
 * validated.
 */
public final class ConstraintNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConstraintListener listener;

    public ConstraintNetworkCallback(ConstraintListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        listener.onConstraintChanged(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
    }

    @Override
    public final void onLost(Network network) {
        listener.onConstraintChanged(false);
    }
}
