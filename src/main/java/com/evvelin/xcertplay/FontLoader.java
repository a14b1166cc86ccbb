package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the bundled fonts (res/font). Throws when the font cannot be loaded; callers fall back
 * to a system face.
 */
public final class FontLoader {

    public static Typeface load(Context context, int fontRes) {
        return context.getResources().getFont(fontRes);
    }
}
