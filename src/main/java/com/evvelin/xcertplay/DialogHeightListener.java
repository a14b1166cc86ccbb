/*
 * Shrinks a dialog window back to wrap-content height once its content fits. On each global layout
 * pass it compares the content layout's height with the scroll view's height minus its vertical
 * padding. If the content height is positive and smaller, and the window's decor view still
 * carries the height-inset tag, it sets the window height to wrap content and clears the tag.
 * Later passes therefore change nothing until something sets the tag again.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.coastplay.R;

public final class DialogHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScrollView scrollView;
    public final LinearLayout contentLayout;
    public final AlertDialog dialog;

    public DialogHeightListener(final ScrollView scrollView, final LinearLayout contentLayout, final AlertDialog dialog) {
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final View view = (View)this.scrollView;
        // For example, a height of 600 with 20 top and 20 bottom padding leaves 560 for content.
        final int available = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        final int height = this.contentLayout.getHeight();
        boolean fits = false;
        // A content height of 0 or less never counts as fitting, so an empty layout never triggers
        // the resize.
        if (1 <= height) {
            if (height < available) {
                fits = true;
            }
        }
        if (fits) {
            final Window window = this.dialog.getWindow();
            // A dialog with no window yet is left alone; a later layout pass can still resize it.
            if (window != null) {
                final View decorView = window.getDecorView();
                decorView.getClass();
                if (decorView.getTag(R.id.climate_bar_inset_dialog_height) != null) {
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    // -2 is WindowManager.LayoutParams.WRAP_CONTENT.
                    attributes.height = -2;
                    // The tag is cleared before the attributes are applied, so the layout pass
                    // that setAttributes triggers finds no tag and returns early.
                    decorView.setTag(R.id.climate_bar_inset_dialog_height, null);
                    window.setAttributes(attributes);
                }
            }
        }
    }
}
