package com.evvelin.xcertplay.media;

import java.util.Comparator;

/** Orders lamp colour positions by how far their hue is from center. */
public final class DistanceComparator implements Comparator {
    public final double center;

    public DistanceComparator(double center) {
        this.center = center;
    }

    @Override
    public final int compare(Object left, Object right) {
        return Double.compare(distanceOf(left), distanceOf(right));
    }

    public final double distanceOf(Object index) {
        int color = ((Number) FrequencyTable.TABLE.get(((Number) index).intValue())).intValue();
        return FrequencyTable.distance(this.center, FrequencyTable.position(color));
    }
}
