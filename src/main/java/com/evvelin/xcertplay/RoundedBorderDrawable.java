/*
 * Paints a top-to-bottom gradient from startColor to endColor inside an oval or a rounded shape,
 * with an optional border drawn only on the inner edge. onBoundsChange builds the path and
 * gradient shader for the bounds, draw fills and strokes that cached path, and getOutline gives
 * the view a matching shape. circle and cornerFraction are read only when the path is built or the
 * outline is requested, so changing them after layout has no visible effect until the bounds
 * change again.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedBorderDrawable extends Drawable {
    public final Path path;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final int startColor;
    public final int endColor;
    public final float borderWidth;
    public final int borderColor;
    public final float cornerRadius;
    public final float density;
    public boolean circle;
    /**
     * When above 0, it wins over cornerRadius and sets the radius as a share of the shorter side;
     * next comes cornerRadius, then a density-based default.
     */
    public float cornerFraction;
    /**
     * Opacity from 0 to 255, applied to fill and border at draw time; starts fully opaque.
     */
    public int alpha;

    public RoundedBorderDrawable(int startColor, int endColor, float borderWidth, int borderColor, float cornerRadius, float density) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        this.density = density;
        this.path = new Path();
        this.fillPaint = new Paint(1);
        Paint stroke = new Paint(1);
        stroke.setStyle(Paint.Style.STROKE);
        this.strokePaint = stroke;
        this.alpha = 255;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.getClass();
        Path path = this.path;
        // An empty path means no bounds change has built it yet, so it is built here from the
        // current bounds.
        if (path.isEmpty()) {
            Rect bounds = this.getBounds();
            bounds.getClass();
            this.onBoundsChange(bounds);
        }

        int currentAlpha = this.alpha;
        Paint fill = this.fillPaint;
        fill.setAlpha(currentAlpha);
        canvas.drawPath(path, fill);
        float bw = this.borderWidth;
        if (bw > 0.0F) {
            int color = this.borderColor;
            if (Color.alpha(color) > 0) {
                Paint stroke = this.strokePaint;
                stroke.setStrokeWidth(bw);
                stroke.setColor(color);
                // Scales the color's own alpha by the drawable alpha; color alpha 128 at drawable
                // alpha 128 gives 64.
                stroke.setAlpha(Color.alpha(color) * this.alpha / 255);
                // Saving first lets restore drop the clip, so later drawing on the canvas is not
                // clipped.
                canvas.save();
                // Clipping to the path keeps only the inner half of the doubled stroke
                canvas.clipPath(path);
                stroke.setStrokeWidth(bw * 2.0F);
                canvas.drawPath(path, stroke);
                canvas.restore();
            }
        }

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        this.fillPaint.setColorFilter(filter);
        this.strokePaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since rounded corners and alpha leave see-through pixels.
        return -3;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        bounds.getClass();
        boolean circle = this.circle;
        Paint fillPaint = this.fillPaint;
        Path path = this.path;


        if (circle) {
            path.reset();
            path.addOval(new RectF(bounds), Path.Direction.CW);
            float top = bounds.top;
            float bottom = bounds.bottom;
            int end = this.endColor;
            // The gradient spans the absolute bounds from top to bottom, matching the path, and
            // CLAMP holds the end colors beyond them.
            Shader gradient = new LinearGradient(0.0F, top, 0.0F, bottom, this.startColor, end, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        } else {

            float radius;
            if (this.cornerFraction > 0.0F) {
                // Example: 400x200 bounds with cornerFraction 0.25 give 200*0.25 = 50.
                radius = Math.min(bounds.width(), bounds.height()) * this.cornerFraction;
            } else if (this.cornerRadius > 0.0F) {
                radius = this.cornerRadius;
            } else {
                // The default is 24 units scaled by density, capped by a fixed share of the
                // height; density 2 gives 48, and a height of 100 caps it near 35.7.
                radius = 24.0F * this.density;
                radius = Math.min(radius, bounds.height() * 0.35714287F);
            }

            float width = bounds.width();
            float height = bounds.height();
            float maxRadius = Math.min(bounds.width(), bounds.height()) / 2.0F;
            // No radius may exceed half the shorter side; cornerRadius 40 on 400x60 bounds becomes
            // 30.
            if (radius > maxRadius) {
                radius = maxRadius;
            }

            UiHelper.fillShapePath(width, height, radius, this.density, path);
            path.offset(bounds.left, bounds.top);
            float top = bounds.top;
            float bottom = bounds.bottom;
            int end = this.endColor;
            Shader gradient = new LinearGradient(0.0F, top, 0.0F, bottom, this.startColor, end, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }

    }

    @Override
    public void getOutline(Outline outline) {
        outline.getClass();
        if (this.circle) {
            outline.setOval(this.getBounds());
            // Outline alpha 0 marks the shape as not opaque, so it casts no shadow.
            outline.setAlpha(0.0F);
        } else {

            // Uses the same radius precedence as onBoundsChange; keep the two in step when
            // changing either.
            float radius;
            if (this.cornerFraction > 0.0F) {
                radius = Math.min(this.getBounds().width(), this.getBounds().height()) * this.cornerFraction;
            } else if (this.cornerRadius > 0.0F) {
                radius = this.cornerRadius;
            } else {
                radius = 24.0F * this.density;
                radius = Math.min(radius, this.getBounds().height() * 0.35714287F);
            }

            outline.setRoundRect(this.getBounds(), radius);
            outline.setAlpha(0.0F);
        }

    }



}
