package unnamed;

import android.view.View;

/**
 * Small helpers: map-entry null checks and a view's position in its window.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A map entry may hold neither a null key nor a null value. */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    /** The view's top-left corner in its window, as {x, y}. */
    public static int[] locationOf(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }
}
