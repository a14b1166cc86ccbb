package unnamed;

/**
 * The log tag of the network constraint controller.
 */
public final class NetworkTags {
    public static final String TAG = "WM-NetworkRequestConstraintController";
}
