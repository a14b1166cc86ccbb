package unnamed;

import android.view.ActionMode;
import android.view.View;

/**
 * Starts floating action modes on a view; h is the mode currently shown.
 */
public final class ia {
    public final View a;
    public ActionMode h;

    public ia(View view) {
        this.a = view;
    }
}
