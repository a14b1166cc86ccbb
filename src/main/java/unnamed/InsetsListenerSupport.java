package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Installs a window-insets listener on a view; the listener sees and returns compat insets.
 */
public final class InsetsListenerSupport {
    public static void setListener(View view, Notifier listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).a();
            return result != null ? result : insets;
        });
    }
}
