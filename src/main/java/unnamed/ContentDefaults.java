package unnamed;

import android.view.ViewGroup;

/**
 * Layout params of activity content set with setContentView: as big as its content.
 */
public final class ContentDefaults {
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(-2, -2);
}
