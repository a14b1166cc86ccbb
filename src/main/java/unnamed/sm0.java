package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** The floating action mode's callback: every call goes on to the text toolbar's own callback. */
public final class sm0 implements ActionMode.Callback {
    public final ea callback;

    public sm0(ea callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return this.callback.onCreateActionMode(mode, menu);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return this.callback.onActionItemClicked(mode, item);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.callback.onDestroyActionMode(mode);
    }
}
