package com.evvelin.xcertplay.ui.theme;

import unnamed.TextStyleSpec;

/** The app theme's text styles: the default text style. */
public final class AppTypography {
    public static final TextStyleSpec typography = TextStyleSpec.DEFAULT;
}
