/*
 * Orders LaneGuidanceLane objects by ascending index; any other argument type fails the cast.
 */
package com.evvelin.xcertplay.iap2.message;

import java.util.Comparator;

public final class LaneIndexComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Integer keyA = ((LaneGuidanceLane) a).index;
        Integer keyB = ((LaneGuidanceLane) b).index;
        return keyA.compareTo(keyB);
    }
}
