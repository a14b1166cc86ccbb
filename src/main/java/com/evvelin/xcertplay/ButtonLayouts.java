/*
 * Sizes square touch targets from screen size and density and places them at the top start or top
 * end of a FrameLayout, or in a LinearLayout row. computeSizes picks one of two dp presets,
 * scaledSizes overrides two of its values, and the param builders read the resulting Metrics.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.WeakHashMap;

import unnamed.Collections2;
import unnamed.Unreachable;

public final class ButtonLayouts {
    public static final WeakHashMap cache = new WeakHashMap();

    /**
     * Keeps computeSizes' values but replaces the third and fourth with 8 dp and 16 dp; at density
     * 2.75 that gives 22 and 44 px.
     */
    public static Metrics scaledSizes(Context context) {
        float f = context.getResources().getDisplayMetrics().density;
        Metrics metrics = computeSizes(context);
        int i = Collections2.roundToInt(f * 8F);
        int j = Collections2.roundToInt(f * 16F);
        return new Metrics(metrics.touchPx, metrics.circlePx, i, j, metrics.endGapPx, metrics.contentGapPx);
    }

    public static FrameLayout.LayoutParams buildLayoutParams(Metrics metrics, Side side) {
        int margin = metrics.sidePx;
        int size = metrics.touchPx;
        // START/END gravity combined with TOP.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(size, size, (side == Side.START ? 8388611 : 8388613) | 0x30);
        layoutparams.topMargin = metrics.topPx;
        layoutparams.setMarginStart(side == Side.START ? margin : 0);
        // START gets a start margin of sidePx and an end margin of 0; END gets an end margin of
        // sidePx. END2 sits one button plus endGapPx further in, e.g. sidePx 24, touchPx 52 and
        // endGapPx 12 give an end margin of 88.
        switch (side) {
        case START:
            margin = 0;
            break;
        case END:
            break;
        case END2:
            margin = margin + size + metrics.endGapPx;
            break;

        default:
            Unreachable.noWhenBranchMatched();
            return null;
        }
        layoutparams.setMarginEnd(margin);
        return layoutparams;
    }

    /**
     * flag adds endGapPx after the button, spacing it from the next one in the row.
     */
    public static LinearLayout.LayoutParams buildEndMarginParams(Metrics metrics, boolean flag) {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(metrics.touchPx, metrics.touchPx);
        int i;
        if (flag) {
            i = metrics.endGapPx;
        } else {
            i = 0;
        }
        layoutparams.setMarginEnd(i);
        return layoutparams;
    }

    public static Metrics computeSizes(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        float f = context.getResources().getDisplayMetrics().density;
        int i = configuration.screenWidthDp;
        int j = configuration.screenHeightDp;
        // The larger preset needs the screen to be at least 550 dp wide and 450 dp high; a 600 x
        // 400 dp screen gets the compact sizes.
        if (i >= 550 && j >= 450) {
            return new Metrics(dpToPx(f, 52), dpToPx(f, 52), dpToPx(f, 24), dpToPx(f, 32), dpToPx(f, 12), dpToPx(f, 24));
        } else {
            return new Metrics(dpToPx(f, 44), dpToPx(f, 44), dpToPx(f, 10), dpToPx(f, 12), dpToPx(f, 8), dpToPx(f, 16));
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 44 dp at density 1.5 is 66 px.
     */
    public static final int dpToPx(float f, int i) {
        return Collections2.roundToInt(i * f);
    }
}
