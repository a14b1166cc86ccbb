/*
 * Abstract View base with a static default mode of 0; its static initializer also builds a
 * ModeSpec(2) that it does not store.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class BaseView extends View implements ViewHost {
    public static final int defaultMode;

    static {
        defaultMode = 0;
        new ModeSpec(2);
    }

    public BaseView(Context context) {
        super(context);
    }
}
