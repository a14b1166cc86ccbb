/*
 * Static helpers for head-unit settings: parsing a hex level out of multi-line text, mapping
 * levels and percentages onto an 11-entry step table, formatting balance, and building Section and
 * Setting objects whose numeric ids are offsets from a fixed base. Per-category volume ranges come
 * from the volatile cache map keyed by VolumeCategory, and a range there is used only if it is
 * non-empty; otherwise the category's defaults are used. cache and overrides both start as the
 * same shared empty map and are read fresh on every call, so replacing either field takes effect
 * immediately for all threads.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.EmptyMapping;
import unnamed.IntIterator;
import unnamed.ProgressionIterator;
import unnamed.LineIterator;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;
import unnamed.RegexKt;
import unnamed.StringsKt;

public abstract class HeadUnitHelper {
    public static final Section DISPLAY_SECTION;
    public static volatile Map cache;
    public static volatile Map overrides;
    public static final Section SOUND_SECTION;
    public static final int[] VOLUME_STEPS;

    /**
     * Reads overrides only. A missing key or a non-Number value returns fallback.
     */
    public static final double getOverrideDouble(String key, double fallback) {
        Object obj = overrides.get(key);
        Number number = obj instanceof Number ? (Number) obj : null;
        return number != null ? number.doubleValue() : fallback;
    }

    /**
     * Examines only the first line that does not start with "BALANCE=" and contains "0x", and
     * returns null for null input, no such line, or no hex digits after that "0x"; later lines are
     * not tried. Example: "BALANCE=0x10\nVOL=0x7F" skips the first line and yields 127, while
     * "0x00" parses to 0 and is clamped to 1.
     */
    public static Integer parseHexLevel(String str) {
        if (str == null) {
            return null;
        }
        LineIterator lines = new LineIterator(str);
        Object line;
        while (true) {
            if (!lines.hasNext()) {
                line = null;
                break;
            }
            line = lines.next();
            if (!StringsKt.startsWith((String) line, "BALANCE=", false) && StringsKt.contains((String) line, "0x", false)) {
                break;
            }
        }
        String hexLine = (String) line;
        if (hexLine == null) {
            return null;
        }
        // At most two digits are taken, so "0x123" reads as 0x12 = 18.
        Pattern pattern = Pattern.compile("0x([0-9a-fA-F]{1,2})");
        pattern.getClass();
        Matcher matcher = pattern.matcher(hexLine);
        matcher.getClass();
        MatchResultHolder result = RegexKt.find(matcher, 0, hexLine);
        if (result == null) {
            return null;
        }
        String digits = (String) ((MatchGroups) result.groupValues()).get(1);
        if (digits == null) {
            return null;
        }
        StringsKt.checkRadix(16);
        return Integer.valueOf(MathUtils.clamp(Integer.parseInt(digits, 16), 1, 255));
    }

    /**
     * Clamps to -100..100 and rounds half up, so -2.5 gives "L 2", -0.5 gives "C" and 150 gives "R
     * 100".
     */
    public static String formatBalance(double value) {
        long rounded = Math.round(MathUtils.clamp(value, -100.0d, 100.0d));
        if (rounded < 0) {
            return "L " + (-rounded);
        }
        if (rounded > 0) {
            return "R " + rounded;
        }
        return "C";
    }

    /**
     * Maps a percentage to a step from 0 to 10, with halves rounding up: 45 gives 5, 44.9 gives 4,
     * and -20 gives 0.
     */
    public static int toVolumeStep(double value) {
        return MathUtils.clamp((int) Math.round(MathUtils.clamp(value, 0.0d, 100.0d) / 10.0d), 0, 10);
    }

    /**
     * The category must be non-null, because getClass throws NullPointerException otherwise. A
     * cached range whose max is not above its min, such as 5..5, is treated as missing, and the
     * category's default range is built instead.
     */
    public static VolumeRange stateFor(VolumeCategory volumeCategory) {
        volumeCategory.getClass();
        VolumeRange state = (VolumeRange) cache.get(volumeCategory);
        if (state != null) {
            if (state.max <= state.min) {
                state = null;
            }
            if (state != null) {
                return state;
            }
        }
        return new VolumeRange(volumeCategory.index, volumeCategory.maxLevel);
    }

    // Picks the index of the closest entry in VOLUME_STEPS and scales it to a percentage
    public static double levelToPercent(int level) {
        // Ties keep the lower index because only a strictly smaller distance replaces the best.
        // Example: level 40 is 14 from 26 and 12 from 52, so it picks index 2 and returns 20.0;
        // level 39 ties between 26 and 52, so it keeps index 1 and returns 10.0.
        int clamped = MathUtils.clamp(level, 1, 255);
        int[] steps = VOLUME_STEPS;
        Iterator it = Collections2.indices(steps).iterator();
        // cursor and indices are the same iterator cast two ways, and hasNext is read as a field.
        ProgressionIterator cursor = (ProgressionIterator) it;
        Object best;
        if (!cursor.hasNext) {
            best = null;
        } else {
            IntIterator indices = (IntIterator) it;
            best = indices.next();
            if (cursor.hasNext) {
                int bestDistance = Math.abs(steps[((Number) best).intValue()] - clamped);
                do {
                    Object candidate = indices.next();
                    int distance = Math.abs(steps[((Number) candidate).intValue()] - clamped);
                    if (bestDistance > distance) {
                        best = candidate;
                        bestDistance = distance;
                    }
                } while (cursor.hasNext);
            }
        }
        Integer index = (Integer) best;
        return (index != null ? index.intValue() : 0) * 10.0d;
    }

    public static Section createSection(int id, String titlePrefix, String title) {
        // The first argument is id + 70 and the second is 7680 + 16 * id, so id 3 gives 73 and
        // 7728; the suffix ".Section" is appended to titlePrefix.
        return new Section(id + 70, (id * 16L) + 7680L, titlePrefix.concat(".Section"), title);
    }

    static {
        Map empty;
        empty = EmptyMapping.INSTANCE;
        overrides = empty;
        cache = empty;
        DISPLAY_SECTION = new Section(2, 7168L, "CoastPlay.HeadUnit.Section", "Display");
        SOUND_SECTION = new Section(3, 7680L, "CoastPlay.HeadUnit.SoundSection", "Sound");
        // The 11 steps spread 1..255 at roughly 25.5 apart, so index * 10 in levelToPercent spans
        // 0 to 100.
        VOLUME_STEPS = new int[]{1, 26, 52, 77, 103, 128, 154, 179, 204, 230, 255};
    }

    public static final Setting createSectionItem(int position, Section section, int command, String identifier, String name, String symbol, AirPlayMessages location) {
        // The position offset is 16 per item from the same 7168 base that DISPLAY_SECTION uses, so
        // position 2 gives 7200.
        return new Setting(identifier, section, name, symbol, location, command, (position * 16L) + 7168L, null, null, 32512);
    }
}
