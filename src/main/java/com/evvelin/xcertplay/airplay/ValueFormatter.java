/*
 * Turns any value into a short log string, shortening bulky values and labelling known appearance
 * codes.
 */
package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.SwitchFunction;

import java.util.List;
import java.util.Map;

import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.WorkSpecDatabaseTask;

public abstract class ValueFormatter {
    /**
     * Case-insensitive pattern for appearance, night mode, theme, wallpaper, palette and layout
     * keys.
     */
    public static final RegexPattern sensitiveKeyPattern = new RegexPattern("(?i)appearance|nightmode|theme|wallpaper|palette|layout");

    /**
     * Byte arrays print only their length, so 16 bytes gives "<16 B>". Map entries and short lists
     * are joined with the helper functions shown.
     */
    public static String formatValue(Object value, String key) {
        if (value == null) {
            return "null";
        }
        boolean z = value instanceof byte[];
        if (z) {
            return LogFormat.wrap(((byte[]) value).length, "<", " B>");
        }
        if (value instanceof Number) {
            // Keys beginning with AppearanceMode, in any case, label 0 as light and 1 as dark;
            // AppearanceSetting keys label 0, 1 and 2. Other numbers and unknown codes print as
            // they are.
            boolean startsWith = StringsKt.startsWith(key, "AppearanceMode", true);
            if (startsWith || key.equalsIgnoreCase("appearanceMode")) {
                long longValue = ((Number) value).longValue();
                if (longValue == 0) {
                    return "0(light)";
                }
                if (longValue == 1) {
                    return "1(dark)";
                }
                return value.toString();
            }
            if (StringsKt.startsWith(key, "AppearanceSetting", true) || key.equalsIgnoreCase("appearanceSetting")) {
                long longValue2 = ((Number) value).longValue();
                if (longValue2 == 0) {
                    return "0(automatic)";
                }
                if (longValue2 == 1) {
                    return "1(user)";
                }
                if (longValue2 == 2) {
                    return "2(always)";
                }
                return value.toString();
            }
            return value.toString();
        }
        if (value instanceof Map) {
            return Collections2.joinToString((Iterable) ((Map) value).entrySet(), ", ", "{", "}", new SwitchFunction(19), 24);
        }
        if (value instanceof List) {
            List list = (List) value;
            // Lists of more than six items print only their size, so seven items gives "[7
            // items]".
            if (list.size() > 6) {
                return LogFormat.wrap(list.size(), "[", " items]");
            }
            return Collections2.joinToString((Iterable) value, ", ", "[", "]", new WorkSpecDatabaseTask(key, 24), 24);
        } else if (value instanceof String) {
            String str = (String) value;
            // Strings over 64 characters are cut to the first 64 plus an ellipsis, so a
            // 100-character string prints as 65.
            if (str.length() > 64) {
                return StringsKt.take(64, str).concat("\u2026");
            }
            return str;
        } else {
            return value.toString();
        }
    }
}
