package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Edge to edge from API 26, which also gives the navigation bar light or dark icons.
 */
public class EdgeToEdgeApi26 extends EdgeToEdgeBase {
    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarDark, navigationBarDark);
        controller(window, view).setLightNavigationBars(!navigationBarDark);
    }
}
