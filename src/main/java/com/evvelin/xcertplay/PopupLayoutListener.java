/*
 * Keeps a settings field's popup positioned after every global layout pass, but only while this
 * listener's field is still the activity's active field and its popup is showing.
 */
package com.evvelin.xcertplay;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SettingsActivity activity;

    public final BaselineHintEditText field;

    public PopupLayoutListener(SettingsActivity settingsActivity, BaselineHintEditText baselineHintEditText) {
        this.activity = settingsActivity;
        this.field = baselineHintEditText;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        SettingsActivity settingsActivity = this.activity;
        BaselineHintEditText baselineHintEditText = settingsActivity.activeField;
        BaselineHintEditText baselineHintEditText2 = this.field;
        // A reference comparison, so listeners left on fields that are no longer active do
        // nothing.
        if (baselineHintEditText == baselineHintEditText2) {
            PopupWindow popupWindow = settingsActivity.fieldPopup;
            if (popupWindow != null && popupWindow.isShowing()) {
                PopupWindow popupWindow2 = settingsActivity.fieldPopup;
                popupWindow2.getClass();
                settingsActivity.positionPopup(baselineHintEditText2, popupWindow2);
            }
        }
    }
}
