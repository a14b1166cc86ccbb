/*
 * Wraps an Android Window.Callback and forwards every call to the wrapped delegate, passing
 * results back unchanged. Key presses and touch starts are the only added behaviour.
 * dispatchKeyEvent and dispatchTouchEvent call DialogTracker.restartTicker before forwarding those
 * events. To see the window's input, the wrapper must replace the window's callback, for example
 * through Window.setCallback, with the previous callback as its delegate.
 */
package com.evvelin.xcertplay;

public final class WindowCallbackWrapper implements android.view.Window.Callback {

    /**
     * Not checked for null when constructed, so a null delegate only fails with
     * NullPointerException on the first forwarded call.
     */
    public final android.view.Window.Callback delegate;

    public WindowCallbackWrapper(android.view.Window.Callback callback) {
        this.delegate = callback;
    }

    @Override
    public final boolean dispatchKeyEvent(android.view.KeyEvent keyEvent) {
        // Throws NullPointerException for a null event before any work is done.
        keyEvent.getClass();
        // Matches every ACTION_DOWN, including auto-repeat downs from a held key, but never
        // ACTION_UP or ACTION_MULTIPLE.
        if (keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            DialogTracker.restartTicker();
        }
        // The ticker restarts before forwarding, so it happens whether or not the delegate
        // consumes the event.
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(android.view.MotionEvent motionEvent) {
        motionEvent.getClass();
        // getActionMasked removes the pointer index. ACTION_DOWN therefore means only the first
        // finger going down; extra fingers arrive as ACTION_POINTER_DOWN and do not restart the
        // ticker.
        if (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            DialogTracker.restartTicker();
        }
        return this.delegate.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean onSearchRequested(android.view.SearchEvent searchEvent) {
        // The two onSearchRequested overloads are forwarded separately, so the delegate still sees
        // which variant the framework called.
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Override
    public final android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback, int type) {
        return this.delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public final android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    /**
     * Generic motion, trackball and keyboard-shortcut events pass straight through without
     * restarting the ticker.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(android.view.MotionEvent motionEvent) {
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(android.view.KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public final boolean dispatchTrackballEvent(android.view.MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public final void onActionModeFinished(android.view.ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override
    public final void onActionModeStarted(android.view.ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override
    public final void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override
    public final boolean onCreatePanelMenu(int menuId, android.view.Menu menu) {
        // A null menu throws NullPointerException before the delegate is called.
        // onMenuItemSelected, onMenuOpened, onPanelClosed and onPreparePanel apply the same check
        // to their menu or item argument.
        menu.getClass();
        return this.delegate.onCreatePanelMenu(menuId, menu);
    }

    @Override
    public final android.view.View onCreatePanelView(int featureId) {
        return this.delegate.onCreatePanelView(featureId);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public final boolean onMenuItemSelected(int menuId, android.view.MenuItem menuItem) {
        menuItem.getClass();
        return this.delegate.onMenuItemSelected(menuId, menuItem);
    }

    @Override
    public final boolean onMenuOpened(int menuId, android.view.Menu menu) {
        menu.getClass();
        return this.delegate.onMenuOpened(menuId, menu);
    }

    @Override
    public final void onPanelClosed(int menuId, android.view.Menu menu) {
        menu.getClass();
        this.delegate.onPanelClosed(menuId, menu);
    }

    @Override
    public final boolean onPreparePanel(int menuId, android.view.View view, android.view.Menu menu) {
        // Only the menu is checked here; the view is forwarded as given, even when null.
        menu.getClass();
        return this.delegate.onPreparePanel(menuId, view, menu);
    }

    @Override
    public final void onWindowAttributesChanged(android.view.WindowManager.LayoutParams attrs) {
        this.delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.delegate.onWindowFocusChanged(hasFocus);
    }
}
