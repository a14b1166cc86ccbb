package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Dispatches window insets to a view tree from API 30.
 */
public final class InsetsDispatch30 {
    public static WindowInsets dispatch(View view, WindowInsets insets) {
        return view.dispatchApplyWindowInsets(insets);
    }
}
