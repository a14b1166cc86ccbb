package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of page chips on the host's decoder check screen; the host fills it and marks the
 * chosen page.
 */
public final class CodecProbe extends LinearLayout {
    public CodecProbe(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
