package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Auto-sizes a text view's text uniformly, shrinking it to fit from maxSizeSp down to 12 sp in
 * steps of 1 sp.
 */
public final class AutoSizeCompat {
    public static void applyTextSize(TextView view, int maxSizeSp) {
        int max = Math.max(maxSizeSp, 1);
        view.setAutoSizeTextTypeUniformWithConfiguration(Math.min(12, max), max, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
