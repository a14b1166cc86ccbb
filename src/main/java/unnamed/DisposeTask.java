/*
 * Undoes one kind of setup when an effect is disposed, chosen by kind. The cases remove a popup
 * window, end the action-mode session, close a held resource, clear two color states, stop a
 * snapshot observer, or cancel a channel; the default cancels an effect scope.
 */
package unnamed;

import android.view.ActionMode;

import com.coastplay.R;

public final class DisposeTask implements EffectDisposer {
    public final int kind;
    public final Object target;

    public DisposeTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            // The composition is disposed and the lifecycle tag cleared before the view is removed
            // from the window manager immediately.
            case 0:
                PopupLayout popupLayout = (PopupLayout) target;
                popupLayout.disposeComposition();
                popupLayout.setTag(R.id.view_tree_lifecycle_owner, null);
                popupLayout.windowManager.removeViewImmediate(popupLayout);
                return;
            // The pending value is registered before the menu is cleared, then any action mode is
            // finished and the field nulled so no later call finishes it again.
            case 1:
                ActionModeController actionModeController = (ActionModeController) target;
                MenuHolder menuHolder = actionModeController.menuHolder;
                ValueHolder valueHolder = menuHolder.pending;
                if (valueHolder != null) {
                    valueHolder.register();
                }
                menuHolder.clear();
                ActionMode actionMode = actionModeController.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                actionModeController.actionMode = null;
                return;
            // A null current value means there is nothing to close.
            case 2:
                ClosableResource resource = (ClosableResource) ((ResourceOwner) target).current.getValue();
                if (resource != null) {
                    resource.close();
                    return;
                }
                return;
            case 3:
                ColorAnimationState colorAnimationState = (ColorAnimationState) target;
                colorAnimationState.contentState.setValue(null);
                colorAnimationState.hoverState.setValue(null);
                return;
            case 4:
                ((SnapshotObserver) target).stop();
                return;
            case 5:
                ((ChannelHandle) target).cancel(null);
                return;
            default:
                ((EffectScope) target).cancel();
                return;
        }
    }
}
