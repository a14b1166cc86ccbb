/*
 * Forwards each finished edit of a text field to its target. kind 0 passes the full text to a
 * callback. Any other kind turns the text into its non-blank lines for a two-column layout. The
 * hooks called before and during a change do nothing.
 */
package com.evvelin.xcertplay;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import unnamed.StringsKt;
import unnamed.UnaryFunction;

public final class TextChangeWatcher implements TextWatcher {

    public final int kind;
    public final Object target;

    public TextChangeWatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Object obj;
        switch (kind) {
            case 0:
                UnaryFunction callback = (UnaryFunction)this.target;
                if (editable != null) {
                    obj = editable.toString();
                } else {
                    obj = null;
                }
                // A null editable is passed on as an empty string, so the callback never receives
                // null.
                callback.apply(obj == null ? "" : obj);
                return;
            default:
                TwoColumnLayout view = (TwoColumnLayout)this.target;
                String content = String.valueOf(editable);
                // Example: "  a\n\n b \n" trims to "a\n\n b" and splits into "a", "" and " b". The
                // blank line is dropped, so "a" and " b" remain.
                String trimmed = StringsKt.trim(content).toString();
                Iterable lines = StringsKt.splitLines(trimmed);
                ArrayList filtered = new ArrayList();
                for (Object line : lines) {
                    if (!StringsKt.isBlank((String)line)) {
                        filtered.add(line);
                    }
                }
                view.setLines(filtered);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int unused = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int unused = this.kind;
    }
}
