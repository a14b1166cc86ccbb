package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Tells whether the resources are in night mode, which makes a system bar dark.
 */
public final class DarkModeDetector {
    public final int kind;

    public DarkModeDetector(int kind) {
        this.kind = kind;
    }

    public final boolean isDark(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
