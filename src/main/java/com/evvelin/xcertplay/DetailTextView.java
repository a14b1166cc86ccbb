package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * The detail line of a toggle row: its parts (the row's options) and which of them is marked
 * (-1 for none).
 */
public final class DetailTextView extends TextView {
    public List parts;
    public int highlightIndex = -1;

    public DetailTextView(Context context) {
        super(context);
    }

    /** Shows the parts joined with " \u00b7 ", none of them marked. */
    public final void setVariants(List variants) {
        this.parts = variants;
        this.highlightIndex = -1;
        setText(android.text.TextUtils.join(" \u00b7 ", variants));
    }
}
