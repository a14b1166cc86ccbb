package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * The insets last dispatched to a view's window, or null while the view is detached.
 */
public final class RootInsetsSupport {
    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null ? new WindowInsetsCompat(insets) : null;
    }
}
