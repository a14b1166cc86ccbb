/*
 * On each insets dispatch, posts a TaskRunnable2 for the host to run later on the view's thread,
 * and passes the insets on unchanged.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final RowHolder host;

    public InsetsListener2(RowHolder host) {
        this.host = host;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.getClass();
        insets.getClass();
        view.post(new TaskRunnable2(this.host, 0));
        return insets;
    }
}
