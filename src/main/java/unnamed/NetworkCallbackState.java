package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one network callback shared by the network constraint listeners, guarded by lock: the
 * listeners with their requests, the last network and capabilities seen, and whether the callback
 * is registered.
 */
public final class NetworkCallbackState {
    public static final Object lock = new Object();
    public static final Map requests = new LinkedHashMap();
    public static Network currentNetwork;
    public static NetworkCapabilities currentState;
    public static boolean registered;
    public static final ConnectivityManager.NetworkCallback sharedCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            synchronized (lock) {
                currentNetwork = network;
                currentState = capabilities;
            }
        }

        @Override
        public void onLost(Network network) {
            synchronized (lock) {
                currentNetwork = null;
                currentState = null;
            }
        }
    };
}
