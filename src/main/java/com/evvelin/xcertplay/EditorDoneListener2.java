/*
 * When the keyboard's Done action fires, submits both fields through SettingsActivity.submitFields
 * and consumes that action.
 */
package com.evvelin.xcertplay;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorDoneListener2 implements TextView.OnEditorActionListener {
    public final EditText firstField;
    public final EditText secondField;
    public final SettingsActivity activity;

    public EditorDoneListener2(EditText firstField, EditText secondField, SettingsActivity activity) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId != 6) {
            // Returning false leaves any other action to the default editor handling.
            return false;
        }
        // Returning true marks Done as handled once the fields are submitted.
        SettingsActivity.submitFields(this.firstField, this.secondField, this.activity);
        return true;
    }
}
