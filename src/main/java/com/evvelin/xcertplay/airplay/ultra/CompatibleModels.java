package com.evvelin.xcertplay.airplay.ultra;

import java.util.List;

import unnamed.Collections2;

/** The built-in theme strings offered without a catalog, and the models of the default theme. */
public final class CompatibleModels {
    public static final List hardwareKeys = Collections2.listOf(new String[]{"44C9FA31EC:985:19.0"});
    public static final List carModels = Collections2.listOf(new String[]{"DB12Coupe"});
}
