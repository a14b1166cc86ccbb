/*
 * Passes the stored view, enabled flag and input field to SettingsActivity.updateSearchState each
 * time an edit to the watched text completes. The before-change and during-change callbacks do
 * nothing.
 */
package com.evvelin.xcertplay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class SearchWatcher implements TextWatcher {
    public final TextView view;

    public final boolean enabled;

    public final EditText input;

    public SearchWatcher(TextView textView, boolean enabled, EditText editText) {
        this.view = textView;
        this.enabled = enabled;
        this.input = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SettingsActivity.updateSearchState(this.view, this.enabled, this.input);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
