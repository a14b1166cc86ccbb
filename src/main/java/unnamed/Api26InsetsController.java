package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bar controller for API 26 to 29, which adds a light navigation bar.
 */
public final class Api26InsetsController extends LegacyInsetsController {
    public Api26InsetsController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    @Override
    public final void setLightNavigationBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
