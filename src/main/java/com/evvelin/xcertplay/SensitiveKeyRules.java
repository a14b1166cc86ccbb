package com.evvelin.xcertplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.RegexPattern;
import unnamed.StringsKt;

/**
 * Word lists and patterns for telling sensitive and identifying keys apart.
 */
public abstract class SensitiveKeyRules {

    /** Words that mark a key as holding secret material. */
    public static final List sensitiveMarkers =
            Collections2.listOf(new String[]{
                    "pass", "psk", "secret", "token", "credential", "pairing",
                    "lockdown", "ltpk", "ltsk", "identity", "cert", "private"});

    /** Words that mark a key as holding identifying data. */
    public static final Set identifierKeys = Collections2.toSet(new String[]{
            "ssid", "name", "names", "address", "mac", "phone", "serial", "udid",
            "imei", "id", "ids", "note", "label", "path", "uri", "url", "host",
            "email", "location", "lat", "lon"});

    /**
     * One to 40 characters, taken only from letters, digits and _ . : + -.
     */
    public static final RegexPattern tokenPattern = new RegexPattern("[A-Za-z0-9_.:+-]{1,40}");

    /** Hardware ids inside a key: MAC addresses and long hex ids, e.g. phone_label_AA:BB:CC:DD:EE:FF. */
    public static final RegexPattern idPattern = new RegexPattern("[0-9A-Fa-f]{2}(?:[:-][0-9A-Fa-f]{2}){5}|[0-9A-Fa-f]{12,}");

    /** A run of digits inside a key. */
    public static final RegexPattern digitPattern = new RegexPattern("\\d+");

    public static final Set allowedTableNames = Collections2.toSet(new String[]{
            "coastplay_feedback",
            "WebViewChromiumPrefs",
            "coastplay_iphone_sessions",
            "coastplay_sun_position"});

    /** Splits a key into its lower-case alphanumeric words, dropping empty parts. */
    public static ArrayList splitWords(String value) {
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lower-casing the same on every device locale.
        String lower = AndroidUtils.toLowerCaseIn(locale, value, locale);
        Pattern pattern = Pattern.compile("[^a-z0-9]+");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = pattern.matcher(lower);
        Iterable source;
        // With no separator, the whole lower-cased key is the only word. An empty key therefore
        // ends up as an empty list.
        if (!matcher.find()) {
            source = Collections2.singletonList(lower.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int cursor = 0;
            do {
                parts.add(lower.subSequence(cursor, matcher.start()).toString());
                cursor = matcher.end();
            } while (matcher.find());
            parts.add(lower.subSequence(cursor, lower.length()).toString());
            source = parts;
        }
        ArrayList result = new ArrayList();
        // Leading, trailing or adjacent separators leave empty parts, which are dropped. Example:
        // "_WiFi-Pass_" gives [wifi, pass].
        for (Object o : source) {
            if (((String) o).length() > 0) result.add(o);
        }
        return result;
    }
}
