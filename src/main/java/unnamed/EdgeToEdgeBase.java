package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Edge to edge below API 26: the layout extends behind the bars, which take the scrim colours.
 */
public class EdgeToEdgeBase extends EdgeToEdgeImpl {
    public static InsetsController controller(Window window, View view) {
        DecorViewWrapper decor = new DecorViewWrapper(view);
        if (Build.VERSION.SDK_INT >= 35) {
            return new Api35InsetsController(window, decor);
        } else if (Build.VERSION.SDK_INT >= 30) {
            return new Api30InsetsController(window, decor);
        } else if (Build.VERSION.SDK_INT >= 26) {
            return new Api26InsetsController(window, decor);
        }
        return new LegacyInsetsController(window, decor);
    }

    public static void layoutBehindBars(Window window, View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        layoutBehindBars(window, view);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarDark));
        controller(window, view).setLightStatusBars(!statusBarDark);
    }
}
