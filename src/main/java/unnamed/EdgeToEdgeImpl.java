package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Draws a window edge to edge behind its system bars. The API-level implementations extend it.
 */
public abstract class EdgeToEdgeImpl {
    /** Lays the window out behind the bars and styles them for the given modes. */
    public abstract void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark);

    /** Lets the window draw into the display cutout area where the level allows it. */
    public void applyToWindow(Window window) {
    }
}
