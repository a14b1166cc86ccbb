package unnamed;

import android.view.View;

import com.evvelin.xcertplay.ScreenShapeHelper;

/**
 * Attach listeners chosen by kind. Kind 1 paints the screen shape on the root once the view is
 * attached, then removes itself.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int kind;

    public AttachListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        if (this.kind == 1) {
            view.removeOnAttachStateChangeListener(this);
            ScreenShapeHelper.attachShapePainter(view.getContext(), view.getRootView());
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
