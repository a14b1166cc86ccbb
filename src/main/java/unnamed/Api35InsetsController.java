package unnamed;

import android.view.Window;

/**
 * Bar controller from API 35, where windows are always edge to edge.
 */
public final class Api35InsetsController extends Api30InsetsController {
    public Api35InsetsController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }
}
