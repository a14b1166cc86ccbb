package unnamed;

import android.graphics.Point;
import android.view.Display;

public final class DisplayUtils {
    /** The display's real size in pixels, decorations included. */
    public static Point getSize(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
