/*
 * Ties listeners and callbacks to a view's window attachment, so each is registered when the view
 * attaches and removed when it detaches. The mode chosen at construction fixes the target's type
 * and which pairing applies. Mode 0 pairs a global-layout listener, mode 3 a RippleOverlay's
 * pre-draw task plus its entries in the static LiquidGlass and ThemeManager listener sets, and
 * other modes a HighlightPreDrawListener. Mode 1 only posts a task for an AlertDialog on attach.
 * Mode 2 acts only on detach, where it removes this listener and disposes its RowHolder.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.ActionTask;

public final class AttachStateListener2 implements View.OnAttachStateChangeListener {
    public final int mode;
    public final Object target;

    public AttachStateListener2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        int mode = this.mode;
        view.getClass();
        switch (mode) {
            case 0:
                // The observer is taken from the attached view, and the detach branch removes from
                // the same view's observer.
                view.getViewTreeObserver().addOnGlobalLayoutListener((PopupLayoutListener) this.target);
                return;
            case 1:
                AlertDialog alertDialog = (AlertDialog) this.target;
                // view.post queues the ActionTask on the view's message queue, so it runs after
                // the attach callback returns.
                view.post(new ActionTask(19, alertDialog));
                return;
            case 2:
                return;
            case 3:
                RippleOverlay overlay = (RippleOverlay) this.target;
                ViewTreeObserver vto = view.getViewTreeObserver();
                vto.addOnPreDrawListener(overlay.updateTask);
                // The fade-in listener joins a static set, so it stays reachable after the view is
                // gone unless the detach branch removes it.
                LiquidGlass.listeners.add(overlay.fadeInListener);
                LiquidGlass liquidGlass = LiquidGlass.instance;
                // The overlay is seeded with the current clarity and theme colour at attach time,
                // so it does not wait for the next change event to get correct values.
                overlay.maxRadius.setIntValue(LiquidGlass.getClarity());
                GlassPalette palette = ThemeManager.currentTheme;
                ConsumerAdapter adapter = overlay.fadeOutListener;
                adapter.getClass();
                ThemeManager.themeListeners.add(adapter);
                GlassPalette initial = ThemeManager.currentTheme;
                overlay.themeColor.setValue(initial);
                return;
            default:
                view.getViewTreeObserver().addOnPreDrawListener((HighlightPreDrawListener) this.target);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int mode = this.mode;
        view.getClass();
        switch (mode) {
            case 0:
                view.getViewTreeObserver().removeOnGlobalLayoutListener((PopupLayoutListener) this.target);
                return;
            case 1:
                return;
            case 2:
                // Removing itself first means the RowHolder is disposed once; a later re-attach no
                // longer reaches this listener.
                view.removeOnAttachStateChangeListener(this);
                ((RowHolder) this.target).dispose();
                return;
            case 3:
                RippleOverlay overlay = (RippleOverlay) this.target;
                ViewTreeObserver vto = view.getViewTreeObserver();
                // Each item added on attach is removed here, so repeated attach and detach cycles
                // do not pile up listeners in the static sets.
                vto.removeOnPreDrawListener(overlay.updateTask);
                LiquidGlass.listeners.remove(overlay.fadeInListener);
                GlassPalette palette = ThemeManager.currentTheme;
                ConsumerAdapter adapter = overlay.fadeOutListener;
                adapter.getClass();
                ThemeManager.themeListeners.remove(adapter);
                return;
            default:
                view.getViewTreeObserver().removeOnPreDrawListener((HighlightPreDrawListener) this.target);
                return;
        }
    }
}
