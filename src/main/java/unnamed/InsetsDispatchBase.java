package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Dispatches window insets to a view tree below API 30, where a view may replace the instance it
 * is handed, so a copy is dispatched.
 */
public final class InsetsDispatchBase {
    public static WindowInsets dispatch(View view, WindowInsets insets) {
        return view.dispatchApplyWindowInsets(new WindowInsets(insets));
    }
}
