/*
 * Defines the allowed value lists for the settings sliders and turns slider percentages into a
 * window rectangle inside a given area. computeBounds snaps each input to its list with
 * nearestValue before using it. Out-of-list slider values therefore still produce a layout that
 * matches an allowed setting. The aliases at the end share these list objects rather than copying
 * them.
 */
package com.evvelin.xcertplay.airplay;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.Logger;
import unnamed.IntRange;
import unnamed.Ranges;

public abstract class WindowLayout {

    /**
     * Every integer from 8 to 92, used to snap the horizontal offset percentage.
     */
    public static final List defaultRange = Collections2.toList(Ranges.step(new IntRange(8, 92), 1));
    public static final List percentSteps;
    public static final List sideRange;
    public static final List scaleSteps;
    public static final List fpsRange;
    public static final List qualityRange;

    static {
        percentSteps = Collections2.listOf(new Integer[] { 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100 });
        sideRange = Collections2.toList(Ranges.step(new IntRange(12, 72), 1));
        scaleSteps = Collections2.listOf(new Integer[] { 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95 });
        fpsRange = Collections2.toList(Ranges.step(new IntRange(10, 90), 1));
        qualityRange = Collections2.toList(Ranges.step(new IntRange(15, 70), 1));
    }

    /**
     * For example, an area of 1000 by 600 with scale, x and y all 50 gives maxima 290 and 354. The
     * width becomes 145 and is raised to 150, and the height 56 is raised to 58, under the cap of
     * 194. The window is then centred at 500,300: left = 500 - 75 = 425, top = 300 - 29 = 271.
     */
    public static WindowBounds computeBounds(int areaW, int areaH, int offsetXPct, int offsetYPct, int scalePct) {
        // Areas with a zero or negative side go to Logger.fail and then return null.
        if (areaW > 0 && areaH > 0) {
            DisplayRegion defaultMargins = VideoConfigFactory.defaultMargins;
            int defaultMaxWidth = areaW * 29 / 100;
            int defaultMaxHeight = areaH * 59 / 100;
            if (defaultMaxWidth < 1) {
                defaultMaxWidth = 1;
            }
            if (defaultMaxHeight < 1) {
                defaultMaxHeight = 1;
            }
            int w = nearestValue(scalePct, scaleSteps) * defaultMaxWidth / 100;
            if (w < 150) {
                w = 150;
            }
            // This cap comes after the 150 floor, so an area narrower than 150 gets a window
            // exactly as wide as the area.
            if (w > areaW) {
                w = areaW;
            }
            int h = (int) (w / 2.64f);
            if (h < 58) {
                h = 58;
            }
            // The cap comes after the 58 floor and wins over it. With an area height of 100, maxH
            // is (int)(59 * 0.55) = 32, so the height is 32.
            int maxH = (int) (defaultMaxHeight * 0.55f);
            if (h > maxH) {
                h = maxH;
            }
            int optionalOffsetXPct = nearestValue(offsetXPct, defaultRange);
            int optionalOffsetYPct = nearestValue(offsetYPct, sideRange);
            // The offset marks the window's centre, and the clamp keeps the whole window inside
            // the area; w never exceeds areaW, so the upper bound is not negative.
            int left = MathUtils.clamp(optionalOffsetXPct * areaW / 100 - w / 2, 0, areaW - w);
            int top = MathUtils.clamp(optionalOffsetYPct * areaH / 100 - h / 2, 0, areaH - h);
            return new WindowBounds(left, top, w, h);
        }
        Logger.fail("Failed requirement.");
        return null;
    }

    /**
     * Linear scan for the element closest to the input. The strict comparison keeps the earlier
     * element on a tie. Inputs past either end snap to that end, so 200 against scaleSteps gives
     * 95.
     */
    public static int nearestValue(int scalePct, List range) {
        Iterator iterator = range.iterator();
        Object m;
        if (!iterator.hasNext()) {
            m = null;
        } else {
            m = iterator.next();
            if (iterator.hasNext()) {
                int minDelta = Math.abs(((Number) m).intValue() - scalePct);
                do {
                    Object value = iterator.next();
                    int delta = Math.abs(((Number) value).intValue() - scalePct);
                    if (minDelta > delta) {
                        m = value;
                        minDelta = delta;
                    }
                } while (iterator.hasNext());
            }
        }

        Integer nearest = (Integer) m;
        if (nearest != null) {
            return nearest;
        }
        return ((Number) Collections2.first(range)).intValue();
    }

    /**
     * The names the settings sliders use for these lists: size and opacity of the turn-card
     * overlay and the small-window card, the overlay position and the card position.
     */
    public static final List sizeRange = scaleSteps;
    /**
     * These aliases reference the same list objects as the lists above; presets and sizeRange both
     * share scaleSteps, which computeBounds uses for scale.
     */
    public static final List presets = scaleSteps;
    public static final List opacityRange = percentSteps;
    public static final List horizontalRange = defaultRange;
    public static final List verticalRange = sideRange;
    public static final List cardHorizontalRange = fpsRange;
    public static final List cardVerticalRange = qualityRange;
}
