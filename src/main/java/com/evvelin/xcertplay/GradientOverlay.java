/*
 * Custom View that paints four linear-gradient bands inside the rectangle given by a
 * ScreenViewport, all with one shared Paint. onDraw works out the viewport edges and derives two
 * variants of the color: one fully transparent and one with alpha 0xD2. When showOverlay is set,
 * it calls drawGradientRect once per band; otherwise it draws nothing but still resets the shader.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/** Draws fades from the given color along the edges of a viewport. */
public final class GradientOverlay extends View {
    public final int color;
    public final Paint paint;
    public final ScreenViewport shadow;

    public GradientOverlay(final Context context, final ScreenViewport shadow, final int color) {
        super(context);
        this.shadow = shadow;
        this.color = color;
        this.paint = new Paint();
    }

    /**
     * Installs a CLAMP linear gradient from (x0, y0) to (x1, y1) on the shared paint, then fills
     * the given rectangle. Points beyond the gradient line's ends keep startColor or endColor.
     */
    public static final void drawGradientRect(final GradientOverlay gradientOverlay, final Canvas canvas, final float x0, final float y0, final float x1, final float y1, final int startColor, final int endColor, final float left, final float top, final float right, final float bottom) {
        final Paint paint = gradientOverlay.paint;
        paint.setShader(new LinearGradient(x0, y0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final ScreenViewport shadow = this.shadow;
        final float left = shadow.left;
        final float top = shadow.top;
        final int width = shadow.width;
        final float right = left + width;
        final float bottom = top + shadow.height;
        final int color = this.color;
        // Clearing the top byte keeps the RGB and sets alpha to 0, so each band fades out in the
        // same hue instead of toward transparent black.
        final int transparent = color & 0xFFFFFF;
        final int sideColor = transparent | 0xD2000000;
        if (shadow.showOverlay) {
            // Top and bottom bands fade vertically, the side bands horizontally.
            final float topBandEnd = top + 64.0f;
            drawGradientRect(this, canvas, left, top, left, topBandEnd, color, transparent, left, top, right, topBandEnd);
            final float bottomBandStart = bottom - 48.0f;
            drawGradientRect(this, canvas, left, bottomBandStart, left, bottom, transparent, this.color, left, bottomBandStart, right, bottom);
            // Side bands scale with the viewport width: width 1920 gives 460, and width 1280 gives
            // about 306.7.
            final float sideWidth = width * 460.0f / 1920.0f;
            final float leftBandEnd = left + sideWidth;
            drawGradientRect(this, canvas, left, top, leftBandEnd, top, sideColor, transparent, left, top, leftBandEnd, bottom);
            final float rightBandStart = right - sideWidth;
            drawGradientRect(this, canvas, rightBandStart, top, right, top, transparent, sideColor, rightBandStart, top, right, bottom);
        }
        // Clearing the shader leaves the shared paint without a gradient between draws.
        this.paint.setShader(null);
    }
}
