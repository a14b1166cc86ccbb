/*
 * A single Comparator that switches its ordering on kind, fixed at construction.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Comparator;

import com.evvelin.xcertplay.transport.ConnectorType;

import unnamed.StringsKt;

// Orders connectors by id, codec names with software codecs last, and names by the number that
// follows "policy" or "thermal_zone".
public final class FiskerSortComparator implements Comparator {
    public final int kind;

    public FiskerSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Any kind other than 0, 1 or 2 falls through to the thermal_zone ordering.
        switch (this.kind) {
            case 0:
                return Integer.compare(((ConnectorType) a).id, ((ConnectorType) b).id);
            case 1:
                // Ranks are matched case-insensitively: "swcodec" gives 2, "omx" gives 1 and
                // anything else gives 0, so names of equal rank compare as equal.
                return media(((String) a)).compareTo(media(((String) b)));
            case 2:
                // Orders by the numeric suffix, so "policy10" comes after "policy4" unlike string
                // order; a suffix that is not a number counts as 0. The expression yields −1, 0 or
                // 1 without a subtraction that could overflow.
                Integer valueL = StringsKt.toIntOrNull(10, StringsKt.removePrefix(((String) a), "policy"));
                int numberZ = valueL != null ? valueL.intValue() : 0;
                Integer valueM = StringsKt.toIntOrNull(10, StringsKt.removePrefix(((String) b), "policy"));
                return ((numberZ > (valueM != null ? valueM.intValue() : 0) ? 1 : 0) - (numberZ < (valueM != null ? valueM.intValue() : 0) ? 1 : 0));
            default:
                Integer value = StringsKt.toIntOrNull(10, StringsKt.removePrefix(((String) a), "thermal_zone"));
                int number = value != null ? value.intValue() : 0;
                Integer value2 = StringsKt.toIntOrNull(10, StringsKt.removePrefix(((String) b), "thermal_zone"));
                return ((number > (value2 != null ? value2.intValue() : 0) ? 1 : 0) - (number < (value2 != null ? value2.intValue() : 0) ? 1 : 0));
        }
    }

    private static Integer media(String str) {
        if (StringsKt.contains(str, "swcodec", true)) {
            return 2;
        }
        return StringsKt.contains(str, "omx", true) ? 1 : 0;
    }
}
