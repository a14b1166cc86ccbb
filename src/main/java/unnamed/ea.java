package unnamed;

import android.view.ActionMode;

/**
 * The callback of a floating text action mode.
 */
public interface ea extends ActionMode.Callback {
}
