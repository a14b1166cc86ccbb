package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Wraps the platform window insets; impl reads insets by type mask.
 */
public final class WindowInsetsCompat {
    public final InsetsImpl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    /** The platform insets, or null when this holds none. */
    public final WindowInsets a() {
        return impl.insets;
    }

    /** Wraps insets that were dispatched to view. */
    public static WindowInsetsCompat b(WindowInsets insets, View view) {
        return new WindowInsetsCompat(insets);
    }
}
