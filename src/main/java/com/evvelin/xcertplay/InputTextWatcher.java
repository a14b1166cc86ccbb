/*
 * Text watcher with two uses selected by mode. Mode 0 watches the SSID field of the settings
 * activity: it copies the text into the activity. Depending on whether that text is empty and
 * whether a validator is set, it then reacts at once or schedules one deferred refresh. Any other
 * mode keeps a disclosure button's content description in step with the typed text. Only
 * afterTextChanged does anything.
 */
package com.evvelin.xcertplay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import unnamed.StringsKt;

public final class InputTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final Object extra;

    public InputTextWatcher(int mode, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                EditText baselineHintEditText = (BaselineHintEditText) extra;
                // Edits in any field other than the activity's ssidField are ignored.
                if (baselineHintEditText == settingsActivity.ssidField) {
                    settingsActivity.currentText = baselineHintEditText.getText().toString();
                    if (settingsActivity.currentText.length() == 0) {
                        settingsActivity.onEmptyInput();
                        return;
                    } else if (settingsActivity.validator != null) {
                        settingsActivity.onValidInput();
                        return;
                    } else if (!settingsActivity.refreshScheduled) {
                        settingsActivity.refreshScheduled = true;
                        settingsActivity.handler.post(new DispatchRunnable(12, settingsActivity));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                View disclosureButton = (DisclosureButton) owner;
                String str = (String) extra;
                // Example: label "Name" and text "  Car 1 " give the description "Name, Car 1".
                String obj2 = StringsKt.trim(String.valueOf(editable)).toString();
                StringBuilder sb2 = new StringBuilder(str);
                sb2.append(", ");
                sb2.append(obj2);
                disclosureButton.setContentDescription(sb2.toString());
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }
}
