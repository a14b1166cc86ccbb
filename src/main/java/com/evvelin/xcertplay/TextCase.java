package com.evvelin.xcertplay;

import java.util.Locale;

/** The word with its first letter upper case and the rest lower case, for example "Ethernet". */
public final class TextCase {
    public static String capitalize(Locale locale, String word, Locale targetLocale) {
        String lower = word.toLowerCase(targetLocale);
        return lower.isEmpty() ? lower : lower.substring(0, 1).toUpperCase(targetLocale) + lower.substring(1);
    }
}
