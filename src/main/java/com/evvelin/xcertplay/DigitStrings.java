/*
 * Builds, once when the class loads, a list of the ten one-character strings "0" to "9" in
 * ascending order.
 */
package com.evvelin.xcertplay;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.IntIterator;
import unnamed.IntProgression;
import unnamed.ProgressionIterator;
import unnamed.IntRange;

public abstract class DigitStrings {

    public static final ArrayList digits;
    static {
        IntProgression range = new IntRange(0, 9); // 0..9
        ArrayList list = new ArrayList<>(Collections2.sizeOrDefault(range));
        Iterator iterator = range.iterator();
        // Walks the range 0..9 inclusive and adds each value's decimal text.
        while (((ProgressionIterator) iterator).hasNext) {
            list.add(String.valueOf(((IntIterator) iterator).nextInt()));
        }
        digits = list;
    }
}
