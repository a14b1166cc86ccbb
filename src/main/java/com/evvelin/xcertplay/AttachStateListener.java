/*
 * Attach-state listener that posts deferred work once its view joins a window. Kind 0 posts a
 * ServerTask for a dialog's insets listener, and any other kind posts a DeferredResetRunnable for
 * a connection status panel onto the scroll view. Detaching does nothing.
 */
package com.evvelin.xcertplay;

import android.app.Dialog;
import android.view.View;
import android.widget.ScrollView;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * primary and secondary are cast by kind only at attach time, so they must match that kind's
     * types or onViewAttachedToWindow throws.
     */
    public AttachStateListener(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                view.post(new ServerTask(8, (DialogWindowInsetsListener) this.primary, (Dialog) this.secondary));
                break;
            default:
                ((ScrollView) this.primary).post(new DeferredResetRunnable((ConnectionStatusPanel) this.secondary, 1));
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
