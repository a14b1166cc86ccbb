package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bar controller below API 26, through the decor view's system UI flags.
 */
public class LegacyInsetsController extends InsetsController {
    public LegacyInsetsController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    public final void setSystemUiFlag(int flag, boolean on) {
        View view = decorView.view;
        int flags = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void hideSystemBars() {
        // Status bar (FULLSCREEN) and navigation bar; they come back on a swipe from the edge.
        setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        if (light) {
            // Light icons are only drawn on a bar background the window draws itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        // A light navigation bar needs API 26.
    }
}
