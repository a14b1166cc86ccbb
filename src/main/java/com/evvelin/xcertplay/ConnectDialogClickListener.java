/*
 * Handles the confirm click of a credentials dialog: it reads the first and second text fields and
 * asks the activity to validate them. On success it hides the keyboard, closes the dialog, and
 * passes both values, a security mode and the extra text to the callback. A failed validation
 * leaves the dialog open with the error shown.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CredentialsCallback;
import unnamed.ScreenState;
import unnamed.StringsKt;

import com.evvelin.xcertplay.orchestration.SecurityMode;

public final class ConnectDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final AlertDialog dialog;
    public final EditText extraField;
    public final EditText firstField;
    public final ScreenState modeHolder;
    public final EditText secondField;
    public final CredentialsCallback callback;
    public final TextView errorView;
    /**
     * When true, the first field is taken exactly as typed; when false, its surrounding whitespace
     * is trimmed. The second field is never trimmed.
     */
    public final boolean keepFirstAsIs;

    public ConnectDialogClickListener(CredentialsCallback credentialsCallback, ScreenState screenState, AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, TextView textView, SettingsActivity settingsActivity, boolean z) {
        this.keepFirstAsIs = z;
        this.firstField = editText;
        this.secondField = editText2;
        this.activity = settingsActivity;
        this.errorView = textView;
        this.modeHolder = screenState;
        this.extraField = editText3;
        this.dialog = alertDialog;
        this.callback = credentialsCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityMode securityMode;
        String string = (this.keepFirstAsIs ? this.firstField.getText() : StringsKt.trim(this.firstField.getText().toString())).toString();
        String string2 = this.secondField.getText().toString();
        SettingsActivity settingsActivity = this.activity;
        String error = settingsActivity.validateCredentials(string, string2);
        // A non-null message means the input was rejected, so the dialog stays open and the
        // callback is not called.
        if (error != null) {
            this.errorView.setText(error);
            return;
        }
        // An empty second field means no security
        if (string2.length() == 0) {
            securityMode = SecurityMode.OPEN;
        } else {
            // Otherwise the mode comes from modeHolder, whose value must be a SecurityMode or the
            // cast throws.
            securityMode = (SecurityMode) this.modeHolder.value;
        }
        SecurityMode securityMode2 = securityMode;
        Editable text = this.extraField.getText();
        String extraText;
        String trimmedExtra = null;
        if (text != null && (extraText = text.toString()) != null) {
            trimmedExtra = StringsKt.trim(extraText).toString();
        }
        // A missing or null extra text is passed on as an empty string, so the callback never
        // receives null here.
        if (trimmedExtra == null) {
            trimmedExtra = "";
        }
        SettingsActivity.hideKeyboard(this.secondField, this.firstField, settingsActivity);
        // Keyboard and dialog are closed before onSubmit runs, so the callback starts with the
        // dialog already gone.
        this.dialog.dismiss();
        this.callback.onSubmit(string, string2, securityMode2, trimmedExtra);
    }
}
