package unnamed;

import android.graphics.Point;
import android.view.Display;

/**
 * Display size as the window manager reports it for apps.
 */
public final class MiscHelpers {
    private MiscHelpers() {
    }

    public static Point displaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
