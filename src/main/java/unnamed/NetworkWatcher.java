package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.util.Log;

import com.evvelin.xcertplay.fisker.IphoneHotspotDetector;

/**
 * Kind 2 tracks the Wi-Fi networks for the iPhone hotspot detector: their link properties are kept
 * while they last, and every change runs a fresh hotspot check on the detector's executor.
 */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final IphoneHotspotDetector detector;

    public NetworkWatcher(int kind, IphoneHotspotDetector detector) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties properties) {
        synchronized (IphoneHotspotDetector.networks) {
            IphoneHotspotDetector.networks.put(network, properties);
        }
        refresh();
    }

    @Override
    public final void onLost(Network network) {
        synchronized (IphoneHotspotDetector.networks) {
            IphoneHotspotDetector.networks.remove(network);
        }
        refresh();
    }

    private void refresh() {
        IphoneHotspotDetector.executor.execute(() -> {
            try {
                IphoneHotspotDetector.refreshHotspotState();
            } catch (Throwable e) {
                Log.w("CarPlay-Fisker-iPhoneAP", "hotspot check failed: " + e.getClass().getSimpleName());
            }
        });
    }
}
