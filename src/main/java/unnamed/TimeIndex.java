package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * Player helpers: searches in sorted time arrays and warnings to the log.
 */
public final class TimeIndex {
    /** The log tag; some callers only load it. */
    public static final String TAG = "TimeIndex";
    public static final String label = TAG;

    /**
     * The index of the last element below value (or equal to it when inclusive), at least 0.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }

    /**
     * The index of the first element above value (or equal to it when inclusive); array.length when
     * there is none.
     */
    public static int searchCeil(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (++index < array.length && array[index] == value) {
        }
        return inclusive ? index - 1 : index;
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** A bundle key: the number in base 36. */
    public static String keyOf(int number) {
        return Integer.toString(number, Character.MAX_RADIX);
    }

    /** A BCP 47 language tag in lower case with '-' separators; null stays null. */
    public static String normalizeLanguage(String language) {
        return language == null ? null : language.replace('_', '-').toLowerCase(java.util.Locale.ROOT);
    }
}
