/*
 * An immutable value describing one session's display. It holds the video size, rotation, top and
 * bottom bar hiding, window size, layout choice, status-bar flag, exact-window flag, a list of
 * heights and a strip size. copyWith derives a copy that changes only rotation and the two bar
 * flags. equals and hashCode cover the same twelve fields in the same order, so equal displays
 * hash equally.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ContentEquality;

public final class CarPlaySessionDisplay {
    public final int width;
    public final int height;
    public final int rotation;
    public final boolean hideTopBar;
    public final boolean hideBottomBar;
    public final int windowWidth;
    public final int windowHeight;
    public final LayoutSelector viewAreas;
    /**
     * Nullable; null counts as a distinct third state in equals, not as false.
     */
    public final Boolean statusBarShown;
    public final boolean exactWindow;
    /**
     * Must not be null, because hashCode and equals call it directly without a null check.
     */
    public final List instantHeights;
    public final Integer stripPx;

    public CarPlaySessionDisplay(int width, int height, int rotation, boolean hideTopBar, boolean hideBottomBar,
            int windowWidth, int windowHeight, LayoutSelector viewAreas, Boolean statusBarShown, boolean exactWindow,
            List instantHeights, Integer stripPx) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.hideTopBar = hideTopBar;
        this.hideBottomBar = hideBottomBar;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        this.viewAreas = viewAreas;
        this.statusBarShown = statusBarShown;
        this.exactWindow = exactWindow;
        this.instantHeights = instantHeights;
        this.stripPx = stripPx;
    }

    // A set bit in mask keeps the display's own value: 4 rotation, 8 hideTopBar, 16 hideBottomBar
    public static CarPlaySessionDisplay copyWith(CarPlaySessionDisplay display, int rotation, boolean hideTopBar,
            boolean hideBottomBar, int mask) {
        int width = display.width;
        int height = display.height;
        // Example: mask 4 with rotation 90 keeps the display's own rotation but takes both bar
        // flags from the arguments. Mask 0 applies all three arguments, and mask 28 yields a copy
        // equal to the original. Every other field is carried over as the same reference, so the
        // heights list is shared.
        int newRotation = (mask & 4) != 0 ? display.rotation : rotation;
        boolean newHideTopBar = (mask & 8) != 0 ? display.hideTopBar : hideTopBar;
        boolean newHideBottomBar = (mask & 16) != 0 ? display.hideBottomBar : hideBottomBar;
        int windowWidth = display.windowWidth;
        int windowHeight = display.windowHeight;
        LayoutSelector viewAreas = display.viewAreas;
        Boolean statusBarShown = display.statusBarShown;
        boolean exactWindow = display.exactWindow;
        List instantHeights = display.instantHeights;
        Integer stripPx = display.stripPx;
        return new CarPlaySessionDisplay(width, height, newRotation, newHideTopBar, newHideBottomBar, windowWidth,
                windowHeight, viewAreas, statusBarShown, exactWindow, instantHeights, stripPx);
    }

    @Override
    public String toString() {
        return "CarPlaySessionDisplay(width=" + this.width + ", height=" + this.height + ", rotation=" + this.rotation + ", hideTopBar=" + this.hideTopBar + ", hideBottomBar=" + this.hideBottomBar + ", windowWidth=" + this.windowWidth + ", windowHeight=" + this.windowHeight + ", viewAreas=" + this.viewAreas + ", statusBarShown=" + this.statusBarShown + ", exactWindow=" + this.exactWindow + ", instantHeights=" + this.instantHeights + ", stripPx=" + this.stripPx + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, matching the order of the
        // comparisons in equals; null nullable fields contribute 0.
        return (((((((((((((((((((((Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height)) * 31) + Integer.hashCode(this.rotation)) * 31) + Boolean.hashCode(this.hideTopBar)) * 31) + Boolean.hashCode(this.hideBottomBar)) * 31) + Integer.hashCode(this.windowWidth)) * 31) + Integer.hashCode(this.windowHeight)) * 31) + (this.viewAreas == null ? 0 : this.viewAreas.hashCode())) * 31) + (this.statusBarShown == null ? 0 : this.statusBarShown.hashCode())) * 31) + Boolean.hashCode(this.exactWindow)) * 31) + this.instantHeights.hashCode()) * 31) + (this.stripPx == null ? 0 : this.stripPx.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarPlaySessionDisplay)) {
            return false;
        }
        CarPlaySessionDisplay display = (CarPlaySessionDisplay) obj;
        // Nullable fields go through areEqual so that two nulls compare equal, and the heights
        // list uses the list's own equals.
        return this.width == display.width && this.height == display.height && this.rotation == display.rotation && this.hideTopBar == display.hideTopBar && this.hideBottomBar == display.hideBottomBar && this.windowWidth == display.windowWidth && this.windowHeight == display.windowHeight && ContentEquality.areEqual(this.viewAreas, display.viewAreas) && ContentEquality.areEqual(this.statusBarShown, display.statusBarShown) && this.exactWindow == display.exactWindow && this.instantHeights.equals(display.instantHeights) && ContentEquality.areEqual(this.stripPx, display.stripPx);
    }
}
