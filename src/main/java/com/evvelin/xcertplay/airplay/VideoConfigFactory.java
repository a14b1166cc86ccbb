/*
 * Builds a ScreenConfig for a video stream from a source size, a scale percent, position offsets
 * and an optional center, with a bit mask that swaps chosen arguments for defaults. The output
 * size is scaled, snapped to multiples of 8 and kept at least 8. The visible region is then placed
 * as pixel insets around a center given in percent, kept within the margins and the output edges.
 * The static lists expose the values offered for scale and position.
 */
package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.Pair3;
import unnamed.IntRange;
import unnamed.Ranges;

public final class VideoConfigFactory {
    public static final DisplayRegion defaultMargins = new DisplayRegion(16, 25, 35, 36);
    public static final DisplayRegion tightMargins = new DisplayRegion(8, 8, 8, 8);

    /**
     * Each offset unit moves the center 10 percentage points, so x shifts at most ±40 and y at
     * most ±30.
     */
    public static final IntRange xOffsetRange = new IntRange(-4, 4);
    public static final IntRange yOffsetRange = new IntRange(-3, 3);
    public static final List<Integer> xRanges = Collections2.toList(Ranges.step(new IntRange(5, 95), 1));
    public static final List<Integer> yRanges = Collections2.toList(Ranges.step(new IntRange(5, 95), 1));
    /**
     * All four values lie inside the 25–150 clamp applied in create, so each is used unchanged.
     */
    public static final List<Integer> qualities = Collections2.listOf(new Integer[]{100, 83, 67, 125});
    /** The map sizes offered in settings (standard, larger, largest, smallest) and the marker ranges. */
    public static final List<Integer> sizeOptions = qualities;
    public static final List<Integer> horizontalOffsets = xRanges;
    public static final List<Integer> verticalOffsets = yRanges;

    public static ScreenConfig create(int sourceWidthPixels, int sourceHeightPixels, int scalePercent, int xOffset, int yOffset, RenderTarget target, Integer centerXPercent, Integer centerYPercent, int defaultsMask) {
        // each set bit in defaultsMask replaces the matching argument with its default
        boolean bo0 = (defaultsMask & 8) != 0;
        int aXOffset = bo0 ? 0 : xOffset;
        boolean bo1 = (defaultsMask & 16) != 0;
        int aYOffset = bo1 ? 0 : yOffset;
        boolean bo2 = (defaultsMask & 32) != 0;
        RenderTarget aTarget = bo2 ? RenderTarget.MAP : target;
        boolean bo3 = (defaultsMask & 64) != 0;
        Integer aCenterXPercent = bo3 ? null : centerXPercent;
        boolean bo4 = (defaultsMask & 128) != 0;
        Integer aCenterYPercent = bo4 ? null : centerYPercent;
        boolean bo5 = (defaultsMask & 256) != 0;
        // Unlike the other bits, 256 restores no argument: when set it selects defaultMargins, and
        // when clear it selects tightMargins.
        DisplayRegion margins = bo5 ? defaultMargins : tightMargins;

        int bottom = margins.bottom;
        int top = margins.top;
        int right = margins.right;
        int left = margins.left;
        // sizes are rounded to multiples of 8, keeping the source aspect ratio
        int outputHeight = (int) (Math.round(MathUtils.clamp(scalePercent, 25, 150) * sourceHeightPixels / 100.0 / 8.0) * 8L);
        if (outputHeight < 8) {
            outputHeight = 8;
        }
        double heightValue = outputHeight;
        // Continuing the example, 1920 × 896 / 1080 / 8 = 199.1, which rounds to 199, so the width
        // is 1592.
        int scaledWidth = (int) (Math.round(sourceWidthPixels * heightValue / sourceHeightPixels / 8.0) * 8L);
        int outputWidth = 8;
        if (scaledWidth >= 8) {
            outputWidth = scaledWidth;
        }
        double widthValue = outputWidth;
        // Keeps the output aspect ratio against a fixed 292. For 1920x1080 this gives round(292 ×
        // 1080 / 1920) = 164.
        int derivedLength = (int) Math.round(292.0 * heightValue / widthValue);
        String targetValue = aTarget.value;

        // center of the visible area, in percent of the output
        Pair3 center;
        // An explicit center is used only when both coordinates are present; otherwise the center
        // of the margin box plus the offsets is used.
        if (aCenterXPercent != null && aCenterYPercent != null) {
            Double centerX = (double) MathUtils.clamp(aCenterXPercent, 5, 95);
            Double centerY = (double) MathUtils.clamp(aCenterYPercent, 5, 95);
            center = new Pair3(centerX, centerY);
        } else {
            // With tightMargins and xOffset 2, the center is (8 + 100 − 8) / 2 + 20 = 70.
            double resIlh = (left + 100 - right) / 2.0 + MathUtils.clamp(aXOffset, xOffsetRange) * 10;
            double resIlhL = (top + 100 - bottom) / 2.0 + MathUtils.clamp(aYOffset, yOffsetRange) * 10;
            Double resLe = MathUtils.clamp(resIlh, 5.0, 95.0);
            Double resLeE = MathUtils.clamp(resIlhL, 5.0, 95.0);
            center = new Pair3(resLe, resLeE);
        }
        double centerX = ((Number) center.first).doubleValue();
        double centerY = ((Number) center.second).doubleValue();
        double rightSpan = 100.0 - centerX;
        // The half-span is limited both by the margin box and by the distance to the nearer edge.
        // At center 70 with tight margins this is min(42, min(70, 30)) = 30, so the left inset is
        // 40 percent and the right inset is 0.
        double halfWidth = Math.min((100 - left - right) / 2.0, Math.min(centerX, rightSpan));
        double bottomSpan = 100.0 - centerY;
        double halfHeight = Math.min((100 - top - bottom) / 2.0, Math.min(centerY, bottomSpan));
        // Insets are truncated to whole pixels and passed as top, bottom, left, right. At width
        // 1920, the 40 percent left inset becomes 768.
        DisplayRegion region = new DisplayRegion((int) ((centerY - halfHeight) * heightValue / 100.0), (int) ((bottomSpan - halfHeight) * heightValue / 100.0), (int) ((centerX - halfWidth) * widthValue / 100.0), (int) ((rightSpan - halfWidth) * widthValue / 100.0));
        ScreenConfig screenConfig = new ScreenConfig(outputWidth, outputHeight, Integer.valueOf(292), Integer.valueOf(derivedLength), 30, 0, region, targetValue, 63552);
        return screenConfig;
    }
}
