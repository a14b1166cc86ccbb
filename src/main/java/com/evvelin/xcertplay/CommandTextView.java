package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shows a shell command exactly as it must be typed: monospace, without ligatures, selectable.
 */
public final class CommandTextView extends TextView {
    public CommandTextView(Context context) {
        super(context);
        setTypeface(Typeface.MONOSPACE);
        setFontFeatureSettings("'calt' 0, 'liga' 0");
        setTextIsSelectable(true);
        int padding = (int) (8.0f * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
