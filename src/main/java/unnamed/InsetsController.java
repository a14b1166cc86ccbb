package unnamed;

import android.view.Window;

/**
 * Hides the system bars of a window and sets their light or dark appearance. The API-level
 * implementations extend it.
 */
public abstract class InsetsController {
    public final Window window;
    public final DecorViewWrapper decorView;

    public InsetsController(Window window, DecorViewWrapper decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    public abstract void hideSystemBars();

    /** Light appearance means dark icons on the status bar. */
    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);

    /** Light or dark appearance for both the status and navigation bars. */
    public final void setLightBars(boolean light) {
        setLightStatusBars(light);
        setLightNavigationBars(light);
    }
}
