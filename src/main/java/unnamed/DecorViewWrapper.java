package unnamed;

import android.view.View;

/**
 * A window's decor view, as the bar controllers use it.
 */
public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
