/*
 * Immutable bundle of route display options. The last constructor argument is a bit mask that can
 * override the passed padding and decides the two flags that have no parameter of their own. With
 * mask 0 the padding is kept and showLabels and animated are both true.
 */
package com.evvelin.xcertplay;

import java.util.List;

public final class RouteOptions {
    public final int columns;
    public final boolean enabled;
    public final boolean animated;
    public final int level;
    public final List items;
    public final Integer maxSize;
    public final Integer minSize;
    public final int padding;
    public final Float scale;
    public final boolean showLabels;

    public RouteOptions(int level, List items, Float scale, int columns, Integer minSize, Integer maxSize, boolean enabled, int padding, int mask) {
        // Bits of the mask select the values of the trailing options
        padding = (mask & 128) != 0 ? 0 : padding;
        boolean showLabels = (mask & 256) == 0;
        // Bit 512 alone turns animated off.
        boolean animated = (mask & 512) == 0;
        this.level = level;
        this.items = items;
        this.scale = scale;
        this.columns = columns;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.enabled = enabled;
        this.padding = padding;
        this.showLabels = showLabels;
        this.animated = animated;
    }
}
