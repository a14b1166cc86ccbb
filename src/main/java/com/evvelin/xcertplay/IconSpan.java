package com.evvelin.xcertplay;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon drawn in place of a character of text; iconRes names the drawable it shows.
 */
public final class IconSpan extends ImageSpan {
    public final int iconRes;

    public IconSpan(Drawable drawable, int iconRes, int verticalAlignment) {
        super(drawable, verticalAlignment);
        this.iconRes = iconRes;
    }
}
