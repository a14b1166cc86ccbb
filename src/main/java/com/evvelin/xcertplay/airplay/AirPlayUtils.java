/*
 * Converts seconds to and from CMTime-style maps that use a millisecond timescale, screens URL
 * schemes, and deep-copies map and list trees without nulls. Every member is static. The only
 * mutable state is the two volatile switches, which other code reads and writes.
 */
package com.evvelin.xcertplay.airplay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.RegexPattern;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Pair3;

/**
 * AirPlay helpers: known stream UUIDs, URL scheme checks, CMTime dictionary converters and
 * null stripping for nested maps and lists.
 */
public abstract class AirPlayUtils {

    public static final Set KNOWN_UUIDS = Collections2.toSet(new String[]{"A6B27562-B43A-4F2D-B75F-82391E250194", "E3DC3EA6-E6C3-4B30-847C-B7ACFEBEA654"});
    public static volatile boolean debugEnabled = false;
    /** Whether video may play in the car; offered as videoPlaybackAllowed. */
    public static volatile boolean videoAllowed;
    public static final List FLAG_VALUES = Collections2.listOf(new Integer[]{0, 64});
    /**
     * The pattern accepts scheme text that starts with a lowercase letter followed by lowercase
     * letters, digits, plus, dot or hyphen; isAllowedUrl lowercases its input before testing it.
     */
    public static final RegexPattern SCHEME_PATTERN = new RegexPattern("[a-z][a-z0-9+.-]*");
    public static final Set ALLOWED_SCHEMES = Collections2.toSet(new String[]{"file", "content", "asset", "rawresource", "android.resource", "skd"});

    /**
     * The seconds are rounded to whole milliseconds on timescale 1000, with flags 1 and epoch 0.
     * For example, 2.5 s gives value 2500, and fromCmTime turns that back into 2500 / 1000 = 2.5.
     */
    public static LinkedHashMap toCmTime(double seconds) {
        return Collections2.linkedMapOf(new Pair3[]{new Pair3("value", Long.valueOf(Math.round(seconds * 1000.0d))), new Pair3("timescale", 1000L), new Pair3("flags", 1L), new Pair3("epoch", 0L)});
    }

    /** Web schemes pass, as does any other well-formed scheme that is not one of the listed local ones. */
    public static boolean isAllowedUrl(String urlString) {
        // The scheme is the text before the first colon, lowercased in the root locale so the
        // check does not depend on the device locale. A string with no colon yields the
        // third-argument fallback.
        String str = StringsKt.substringBefore(urlString, ':', "").toLowerCase(Locale.ROOT);
        return str.equals("http") || str.equals("https") || SCHEME_PATTERN.matches(str) && !ALLOWED_SCHEMES.contains(str);
    }

    /**
     * The range always starts at zero; only the duration carries the given seconds.
     */
    public static LinkedHashMap toCmTimeRange(double seconds) {
        return Collections2.linkedMapOf(new Pair3[]{new Pair3("start", toCmTime(0.0d)), new Pair3("duration", toCmTime(seconds))});
    }

    /**
     * Returns value divided by timescale in seconds. It returns null when either entry is missing
     * or is not a Number, or when the timescale is not positive. For example, value 3003 with
     * timescale 1000 gives 3.003.
     */
    public static Double fromCmTime(Map<?, ?> map) {
        Object rawValue = map.get("value");
        Number value = rawValue instanceof Number ? (Number) rawValue : null;
        if (value != null) {
            double valueDouble = value.doubleValue();
            Object rawTimescale = map.get("timescale");
            Number timescale = rawTimescale instanceof Number ? (Number) rawTimescale : null;
            if (timescale != null) {
                Double doubleVal = Double.valueOf(timescale.doubleValue());
                // Negating the comparison also rejects a NaN timescale, because NaN > 0 is false.
                if (!(doubleVal.doubleValue() > 0.0d)) {
                    doubleVal = null;
                }
                if (doubleVal != null) {
                    return Double.valueOf(valueDouble / doubleVal.doubleValue());
                }
            }
        }
        return null;
    }

    /** Copies nested maps and lists, dropping null map values and list items; map keys become strings. */
    public static final Object withoutNulls(Object node) {
        // Works in two passes: it first collects the non-null entries, then rebuilds them into a
        // LinkedHashMap in iteration order, recursing into each value. Keys pass through
        // String.valueOf, so a null key becomes "null", and keys with the same string form
        // collide, with the later one kept.
        if (node instanceof Map) {
            ArrayList items = new ArrayList<>();
            Iterator iterator = ((Map) node).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() != null) {
                    items.add(entry);
                }
            }
            LinkedHashMap cleaned = new LinkedHashMap<>();
            Iterator pairs = items.iterator();
            while (pairs.hasNext()) {
                Object entry = pairs.next();
                cleaned.put(String.valueOf(((Map.Entry) entry).getKey()), AirPlayUtils.withoutNulls(((Map.Entry) entry).getValue()));
            }
            return cleaned;
        }
        if (node instanceof List) {
            ArrayList items = new ArrayList<>();
            Iterator iterator = ((Iterable) node).iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (value != null) {
                    items.add(value);
                }
            }
            ArrayList list = new ArrayList<>(Collections2.sizeOrDefault(items));
            Iterator iterator2 = items.iterator();
            while (iterator2.hasNext()) {
                list.add(AirPlayUtils.withoutNulls(iterator2.next()));
            }
            return list;
        }
        // Anything that is neither a Map nor a List is returned as the same object, not copied.
        return node;
    }
}
