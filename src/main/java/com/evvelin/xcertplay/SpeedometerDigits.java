package com.evvelin.xcertplay;

import java.util.List;

import unnamed.Collections2;

/**
 * Each digit written three times: the widest of them sets the speedometer's text size, so any
 * speed up to 999 km/h fits.
 */
public final class SpeedometerDigits {
    public static final List DIGITS = Collections2.listOf(new String[]{"000", "111", "222", "333", "444", "555", "666", "777", "888", "999"});

    private SpeedometerDigits() {
    }
}
