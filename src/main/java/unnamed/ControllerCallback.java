package unnamed;

import android.view.ActionMode;

import com.evvelin.xcertplay.orchestration.SessionController;

/**
 * Callbacks bound to a controller. For an ActionModeController, kinds 0 and 1 hand the menu item
 * or request to the host's policy and kind 2 finishes the running action mode. Kind 6 is the log
 * line sink of a wireless iAP2 link, written to the session's log.
 */
public final class ControllerCallback implements UnaryFunction {
    public final Object controller;
    public final int kind;

    public ControllerCallback(Object controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
            case 1:
                return ((ActionModeController) this.controller).hostPolicy.invoke(arg);
            case 2: {
                ActionModeController modes = (ActionModeController) this.controller;
                ActionMode mode = modes.actionMode;
                modes.actionMode = null;
                if (mode != null) {
                    mode.finish();
                }
                return Unit.INSTANCE;
            }
            default:
                ((SessionController) this.controller).log((String) arg);
                return Unit.INSTANCE;
        }
    }
}
