/*
 * Produces square icon bitmaps. drawableBitmap rasterizes a device's route drawable. renderIcon
 * paints a fixed glyph in the icon's colour over a black rounded square. buildPath turns
 * fractional coordinates into a closed polygon scaled to the bitmap size. All glyph coordinates
 * are fractions of the side length, so one shape description serves any size. The static package
 * lists and the cached label and bitmap are shared class-wide state.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Ranges;
import unnamed.IntProgression;
import unnamed.Unreachable;

public final class IconBitmaps {
    public static String lastLabel;
    public static Bitmap cachedBitmap;
    public static final List knownAppPackages = unnamed.Collections2.listOf(new String[]{
            "com.discord", "com.google.android.apps.maps", "com.android.vending",
            "com.teslamotors.tesla", "com.retechimagine.pulse"
    });
    public static final Set musicAppPackages = Collections2.setOf("com.apple.android.music");

    /**
     * Returns null when the route yields no drawable or when creating or drawing the bitmap
     * throws. For example, a size of 0 makes createBitmap throw, so the result is null.
     */
    public static final Bitmap drawableBitmap(int size, NamedDevice device) {
        Drawable drawable = (Drawable) device.route.compute();

        Bitmap result = null;
        if (drawable != null) {
            Object outcome;
            try {
                Bitmap created = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                outcome = created;
                // Bounds set to the full square make the drawable scale to fill the size by size
                // bitmap.
                drawable.setBounds(0, 0, size, size);
                drawable.draw(new Canvas(created));
            } catch (Throwable e) {
                outcome = new FailureResult(e);
            }
            // A failed render yields no bitmap
            if (!(outcome instanceof FailureResult)) {
                result = (Bitmap) outcome;
            }
        }

        return result;
    }

    public static Bitmap renderIcon(IconKind icon, int size) {
        // ARGB_8888 keeps alpha, so the corners outside the rounded square stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float sizeF = (float) size;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the glyph edges.
        Paint paint = new Paint(1);
        paint.setColor(-16777216);
        // -16777216 is opaque black. The corner radius is 22% of the side, so a 100 px icon gets
        // 22 px corners.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, sizeF, sizeF), 0.22f * sizeF, 0.22f * sizeF, paint);
        paint.setColor(icon.color);
        switch (icon) {
            case NOTE:
                // Draws two oval note heads, two stems rising from them, and a slanted beam
                // polygon joining the stem tops. At 100 px the beam runs from (38,30) to (76,22),
                // down to (76,32) and back to (38,40).
                canvas.drawOval(new RectF(0.22f * sizeF, 0.62f * sizeF, 0.44f * sizeF, 0.78f * sizeF), paint);
                canvas.drawOval(new RectF(0.54f * sizeF, 0.56f * sizeF, 0.76f * sizeF, 0.72f * sizeF), paint);
                canvas.drawRect(0.38f * sizeF, 0.3f * sizeF, 0.44f * sizeF, 0.7f * sizeF, paint);
                canvas.drawRect(0.7f * sizeF, 0.24f * sizeF, 0.76f * sizeF, 0.64f * sizeF, paint);
                canvas.drawPath(IconBitmaps.buildPath(sizeF, 0.38f, 0.3f, 0.76f, 0.22f, 0.76f, 0.32f, 0.38f, 0.4f), paint);
                break;

            case PIN:
                canvas.drawCircle(0.5f * sizeF, 0.42f * sizeF, 0.2f * sizeF, paint);
                canvas.drawPath(IconBitmaps.buildPath(sizeF, 0.32f, 0.5f, 0.68f, 0.5f, 0.5f, 0.82f), paint);
                // Repaints a smaller black circle over the pin head to cut a hole through it.
                paint.setColor(-16777216);
                canvas.drawCircle(0.5f * sizeF, 0.42f * sizeF, 0.08f * sizeF, paint);
                break;

            case BOLT:
                canvas.drawPath(IconBitmaps.buildPath(sizeF,
                        0.58f, 0.14f,
                        0.28f, 0.56f,
                        0.48f, 0.56f,
                        0.4f, 0.86f,
                        0.72f, 0.42f,
                        0.52f, 0.42f), paint);
                break;

            case PLAY:
                // Rounds the triangle's corners with a radius of 6% of the side.
                paint.setPathEffect(new CornerPathEffect(0.06f * sizeF));
                canvas.drawPath(IconBitmaps.buildPath(sizeF,
                        0.36f, 0.26f,
                        0.36f, 0.74f,
                        0.76f, 0.5f), paint);
                break;

            case WAVES:
                // Each value is the top inset of one bar, and the bar spans from that fraction to
                // one minus it, so every bar is centred vertically. At 100 px the first bar spans
                // x 27 to 38 and y 40 to 60. The next bars start at 45 and 63.
                Iterator iterator = unnamed.Collections2.listOf(new Float[]{0.4f, 0.24f, 0.46f}).iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    float fraction = ((Number) iterator.next()).floatValue();
                    float left = (0.27f + index * 0.18f) * sizeF;
                    float width = 0.11f * sizeF;
                    canvas.drawRoundRect(new RectF(left, fraction * sizeF, left + width, (1.0f - fraction) * sizeF), 0.055f * sizeF, 0.055f * sizeF, paint);
                    index++;
                }
                break;
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
        return bitmap;
    }

    /**
     * points must hold an even count of at least two values, read as x, y pairs. The first pair is
     * the start point, and each later pair adds a straight edge.
     */
    public static final Path buildPath(float scale, float... points) {
        Path path = new Path();
        path.moveTo(points[0] * scale, points[1] * scale);
        int firstIndex = 2;
        // Remaining points are taken as (x, y) pairs
        IntProgression progression = Ranges.step(Ranges.until(firstIndex, points.length), firstIndex);
        int first = progression.first;
        int last = progression.last;
        int step = progression.step;
        if (step > 0) {
            if (first <= last) {
                for (int i = first; i <= last; i += step) {
                    int nextIndex = i + 1;
                    path.lineTo(points[i] * scale, points[nextIndex] * scale);
                    if (i == last) break;
                }
            }
        } else if (step < 0 && first >= last) {
            for (int i = first; i >= last; i += step) {
                int nextIndex = i + 1;
                path.lineTo(points[i] * scale, points[nextIndex] * scale);
                if (i == last) {
                    break;
                }
            }
        }
        // Closing adds the edge back to the start point, so a filled draw covers the whole
        // polygon.
        path.close();

        return path;
    }

}
