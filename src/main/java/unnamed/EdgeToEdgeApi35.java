package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Edge to edge from API 35, where windows are drawn edge to edge and bar colours are ignored, so
 * only the contrast and the icon appearance are set.
 */
public final class EdgeToEdgeApi35 extends EdgeToEdgeApi30 {
    @Override
    public final void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        layoutBehindBars(window, view);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(true);
        InsetsController controller = controller(window, view);
        controller.setLightStatusBars(!statusBarDark);
        controller.setLightNavigationBars(!navigationBarDark);
    }
}
