package unnamed;

import android.net.NetworkRequest;

/**
 * An optional network request the work's network must satisfy; null asks nothing beyond the
 * network type.
 */
public final class RequiredNetwork {
    public static final RequiredNetwork DEFAULT = new RequiredNetwork(null);
    public final NetworkRequest request;

    public RequiredNetwork(NetworkRequest request) {
        this.request = request;
    }
}
