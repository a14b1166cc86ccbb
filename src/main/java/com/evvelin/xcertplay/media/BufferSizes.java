/*
 * Defines the accepted buffer sizes and maps any other requested size to the default of 300.
 */
package com.evvelin.xcertplay.media;

import java.util.ArrayList;
import java.util.List;

import unnamed.Collections2;
import unnamed.IntRange;
import unnamed.Ranges;

public abstract class BufferSizes {
    public static final List primarySizes = Collections2.listOf(new Integer[]{300, 500, 1000});
    // 50..200 in steps of 50, followed by 300..1000 in steps of 100.
    public static final ArrayList allowedSizes = Collections2.plus(Collections2.listOf(new Integer[]{50, 100, 150, 200}),
            Ranges.step(new IntRange(300, 1000), 100));
    /**
     * Merges allowedSizes with primarySizes, drops duplicates and sorts the result ascending.
     */
    public static final List flatSizes = Collections2.sorted(Collections2.toList(Collections2.toMutableSet(Collections2.plus(BufferSizes.allowedSizes, BufferSizes.primarySizes))));

    /**
     * Only members of allowedSizes pass through, and primarySizes is not consulted. For example,
     * 250 or 0 becomes 300, while 150 stays 150.
     */
    public static int coerceSize(int value) {
        Integer size = value;
        if (!allowedSizes.contains(value)) {
            size = null;
        }
        if (size != null) {
            return size;
        }
        return 300;
    }
}
