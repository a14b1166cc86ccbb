package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Kind 0 starts the floating action mode of an action-mode session, unless one is showing. The
 * host's policy fills the menu, item clicks go to the controller's menu callback, and the
 * controller forgets the mode once it ends.
 */
public final class SessionStarter implements SuspendAction {
    public final ActionModeController controller;
    public final LayoutSource layout;
    public final SuspendContinuation continuation;
    public final int kind;

    public SessionStarter(ActionModeController controller, LayoutSource layout, SuspendContinuation continuation, int kind) {
        this.controller = controller;
        this.layout = layout;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final Object run(Continuation continuation) {
        ActionModeController controller = this.controller;
        if (controller.actionMode != null) {
            return Unit.INSTANCE;
        }
        controller.actionMode = controller.view.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                controller.hostPolicy.invoke(menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                controller.menuHolder.callback.invoke(item);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                controller.actionMode = null;
            }
        }, ActionMode.TYPE_FLOATING);
        return Unit.INSTANCE;
    }
}
