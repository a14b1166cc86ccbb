/*
 * Turns a charge percentage and an optional range into the battery status entry (a Live value),
 * and parses typed test input into such an entry. parseChargeLevel normalises the input and maps
 * "cycle" and "charging" onto preset strings by calling itself. Any other input is read as a
 * number with an optional charging suffix and passed to toBatteryState. usesImperialUnits picks
 * miles from the country of the default locale.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.airplay.vehiclestate.Live;

import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.MatchResultHolder;
import unnamed.MathUtils;
import unnamed.RegexKt;
import unnamed.StringsKt;

public final class BatteryLevelParser {
    public static volatile boolean enabled = false;

    // Levels stepped through by "cycle".
    public static final List presetLevels = Collections2.listOf(
            new String[]{"5", "20", "50", "80", "100", "50c"});

    // Percent plus optional range (in mi when imperial), a battery icon in 25 % steps (bolt icon
    // while charging) and a level of 7, 5 or 4.
    public static Live toBatteryState(double percent, Double rangeKm, boolean charging, boolean imperial) {
        String str = null;
        if (rangeKm != null) {
            double doubleValue = rangeKm.doubleValue();
            if (imperial) {
                // Uses 1.609344 km per mile, so 290 km becomes 180 mi.
                str = Math.round(doubleValue / 1.609344d) + " mi";
            } else {
                str = Math.round(doubleValue) + " km";
            }
        }
        String str2 = Math.round(percent) + " %";
        // A null range is filtered out, which leaves just the percent, e.g. "50 %" instead of "50
        // % · 290 km"; the same string fills the first two Live arguments.
        String namespace = Collections2.joinToString(Collections2.filterNotNull(new String[]{str2, str}), " · ", null, null, null, 62);
        // The icon rounds the clamped percent to a multiple of 25: 62 → 2.48 → 2 → 50. The level
        // uses the rounded, clamped percent, so 19.6 counts as 20 and gets 5.
        return new Live(namespace, namespace, charging ? "battery.100percent.bolt" : LogFormat.wrap(Math.round(MathUtils.clamp(percent, 0.0d, 100.0d) / 25.0d) * 25, "battery.", "percent"), Math.round(MathUtils.clamp(percent, 0.0d, 100.0d)) >= 50 ? 7 : Math.round(MathUtils.clamp(percent, 0.0d, 100.0d)) >= 20 ? 5 : 4);
    }

    // Accepts "cycle" (steps through presetLevels every 8 s), "charging" (same as "50c") or a
    // percentage up to 100 with an optional "c"/"charging" suffix; returns null for anything else.
    public static Live parseChargeLevel(long time, String input, boolean imperial) {
        String lowerIn;
        String s;
        if (input != null) {
            CharSequence trimmed = StringsKt.trim(input);
            lowerIn = trimmed != null ? trimmed.toString() : null;
        } else {
            lowerIn = null;
        }
        if (lowerIn != null) {
            Locale locale = Locale.ROOT;
            // Lower-cased with Locale.ROOT, so "CYCLE" and "80C" match; input that is empty after
            // trimming becomes null and ends in return null.
            s = AndroidUtils.toLowerCaseIn(locale, lowerIn, locale);
            if (!(s.length() > 0)) {
                s = null;
            }
        } else {
            s = null;
        }
        if (s != null) {
            if (s.equals("cycle")) {
                int value = presetLevels.size();
                // The index is (time / 8000) mod 6: time 20000 gives 2, which selects "50", and
                // the sequence repeats every 48 s.
                return parseChargeLevel(time, (String) presetLevels.get((int) ((time / 8000) % value)), imperial);
            }
            if (s.equals("charging")) {
                // The preset "50c" goes through the regex below, so both keywords end on the
                // numeric path.
                return parseChargeLevel(time, "50c", imperial);
            }
            // Accepts up to three digits with optional decimals, optional spaces, then "c" or
            // "charging"; "999" matches here but fails the 100 check below.
            Pattern compile = Pattern.compile("^(\\d{1,3}(?:\\.\\d+)?)\\s*(c|charging)?$");
            Matcher matcher = compile.matcher(s);
            MatchResultHolder match = RegexKt.findNext(matcher, 0, s);
            if (match != null) {
                double parsedValue = Double.parseDouble((String) match.getGroupValues().get(1));
                Boolean value4 = null;
                Double value3 = parsedValue <= 100.0d ? Double.valueOf(parsedValue) : null;
                if (value3 != null) {
                    double doubleValue = value3.doubleValue();
                    // A non-empty second group sets charging: "80" gives false and "80 charging"
                    // gives true.
                    if (((CharSequence) match.getGroupValues().get(2)).length() > 0) {
                        value4 = true;
                    }
                    boolean charging = value4 != null ? value4.booleanValue() : false;
                    // Range is percent × 5.8 km, so "80c" yields 80 % with 464 km.
                    return toBatteryState(doubleValue, doubleValue * 5.8d, charging, imperial);
                }
            }
        }
        return null;
    }

    public static String formatDistance(double km, boolean imperial) {
        String unit;
        long dist;
        if (imperial) {
            // Same conversion as toBatteryState: 100 km gives 62 mi.
            dist = Math.round(km / 1.609344);
            unit = " mi";
        } else {
            dist = Math.round(km);
            unit = " km";
        }
        return dist + unit;
    }

    public static boolean usesImperialUnits() {
        Locale systemLocale = Locale.getDefault();
        // Only these four country codes count as imperial; the comparison upper-cases the country
        // with Locale.ROOT.
        Set imperialRegions = Collections2.toSet(new String[]{"US", "GB", "LR", "MM"});
        String country = systemLocale.getCountry();
        Locale locale = Locale.ROOT;
        return imperialRegions.contains(country.toUpperCase(locale));
    }

    public static Live batteryEntry(double percent, Double rangeKm, boolean charging, boolean imperial) {
        return toBatteryState(percent, rangeKm, charging, imperial);
    }

    public static boolean isExtended() {
        return usesImperialUnits();
    }
}
