package unnamed;

import android.os.Build;
import android.os.Trace;
import java.util.Collections;
import java.util.Set;

/**
 * A one-element selection and the platform trace helpers.
 */
public final class ListUtil {
    private ListUtil() {
    }

    public static Set toSelection(Object item) {
        return Collections.singleton(item);
    }

    public static boolean isTraceEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    /** The label cut to the 127 characters a trace section name may have. */
    public static String sectionName(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
