/*
 * Returns the preset size (8, 10, 12 or 16) nearest to the given value; e.g. 14 has distances 6,
 * 4, 2 and 2 and yields 12.
 */
package com.evvelin.xcertplay;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;

public abstract class NearestSizeFinder {
    public static final List presetSizes = Collections2.listOf(new Integer[]{8, 10, 12, 16});

    public static final int nearestPresetSize(int i) {
        Object obj = null;
        Iterator iterator = presetSizes.iterator();
        if (iterator.hasNext()) {
            obj = iterator.next();
            if (iterator.hasNext()) {
                int j = Math.abs(((Number) (obj)).intValue() - i);
                do {
                    Object obj1 = iterator.next();
                    int k = Math.abs(((Number) (obj1)).intValue() - i);
                    // Only a strictly smaller distance replaces the best, so ties keep the
                    // earlier, smaller preset; 10 is returned only for an empty list.
                    if (j > k) {
                        obj = obj1;
                        j = k;
                    }
                } while (iterator.hasNext());
            }
        }
        obj = (Integer) obj;
        if (obj != null) {
            return ((Integer) (obj)).intValue();
        } else {
            return 10;
        }
    }
}
