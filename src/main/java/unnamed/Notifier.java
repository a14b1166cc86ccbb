package unnamed;

import android.view.View;

/** Told about window insets applied to a view; returns the insets to pass on. */
public interface Notifier {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
