package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.TextView;

/** The value text of a settings row; setValue shows the new summary. */
public final class SettingValueView extends TextView {
    public SettingValueView(Context context) {
        super(context);
    }

    public final void setValue(CharSequence value) {
        setText(value);
    }
}
