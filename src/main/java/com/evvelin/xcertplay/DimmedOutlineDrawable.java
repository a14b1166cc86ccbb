/*
 * Paints opaque black over every part of the window outside a chosen rectangle, then hands the
 * picture area to ActivityHolder.drawClippedPicture for rounded or masked clipping. The host must
 * call refreshBounds, which matches the drawable's bounds to the view and recomputes a
 * WindowGeometry through ScreenShapeHelper while the view is attached. The draw method only reads
 * that cached geometry and does nothing while it is null. The geometry is in screen coordinates,
 * so draw shifts the canvas by the view's on-screen position.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.ContentEquality;
import unnamed.MathUtils;

public final class DimmedOutlineDrawable extends Drawable {
    public final Paint antiAliasPaint;
    public final Paint borderPaint;
    public final Context context;
    public final Paint fillPaint;
    public final View view;
    /**
     * Stays null until refreshBounds runs with the view attached. While it is null, draw returns
     * without painting.
     */
    public WindowGeometry state = null;
    /**
     * Reused on every draw and passed to drawClippedPicture rather than allocated per frame.
     */
    public final Path clipPath = new Path();

    public DimmedOutlineDrawable(Context context, View view) {
        this.view = view;
        this.context = context;
        Paint paint = new Paint();
        // -16777216 is 0xFF000000, which is opaque black.
        paint.setColor(-16777216);
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        // Flag 1 is ANTI_ALIAS_FLAG. The border paint's flag 3 adds FILTER_BITMAP_FLAG to it.
        Paint paint2 = new Paint(1);
        paint2.setColor(-16777216);
        paint2.setStyle(Paint.Style.FILL);
        this.antiAliasPaint = paint2;
        this.borderPaint = new Paint(3);
    }

    public final void refreshBounds() {
        WindowGeometry windowGeometry;
        if (getBounds().width() != this.view.getWidth() || getBounds().height() != this.view.getHeight()) {
            setBounds(0, 0, this.view.getWidth(), this.view.getHeight());
        }
        if (this.view.isAttachedToWindow()) {
            windowGeometry = ScreenShapeHelper.computeShapeRect(this.context, this.view);
        } else {
            windowGeometry = null;
        }
        WindowGeometry shapeRect = windowGeometry;
        // The view is only invalidated when the geometry actually changes, so repeated calls with
        // unchanged geometry trigger no redraw.
        if (!ContentEquality.isEqual(shapeRect, this.state)) {
            this.state = shapeRect;
            this.view.invalidate();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        canvas.getClass();
        WindowGeometry s = this.state;
        if (s == null) {
            return;
        }
        // Nothing needs drawing when there is no corner radius, no mask and no safe rectangle.
        if (!(s.radiusPx > 0.0f) && s.mask == null && s.safe == null) {
            return;
        }
        RectF rectF = s.picture;
        RectF rectF2 = s.safe;
        // The safe rectangle replaces the picture rectangle as the visible area only when
        // blackOutsideSafe is set.
        if (!(rectF2 == null || !s.blackOutsideSafe)) {
            rectF = rectF2;
        }
        int[] iArr = new int[2];
        this.view.getLocationOnScreen(iArr);
        canvas.save();
        // A negative translation maps screen coordinates into the view. For example, a view at
        // screen y=48 draws a point at y=48 at its own y=0.
        canvas.translate((float) -iArr[0], (float) -iArr[1]);
        Rect WINDOW = s.window;
        // Keeps both bands inside the window and stops the bottom edge from going above the top.
        // With a window from 0 to 1080 and a rectangle from -20 to 1200, topY is 0 and bottomY is
        // 1080, so no top or bottom band is drawn.
        float topY = MathUtils.clamp(rectF.top, (float) WINDOW.top, (float) WINDOW.bottom);
        float bottomY = MathUtils.clamp(rectF.bottom, topY, (float) WINDOW.bottom);
        Paint p = this.fillPaint;
        if (topY > ((float) WINDOW.top)) {
            canvas.drawRect((float) WINDOW.left, (float) WINDOW.top, (float) WINDOW.right, topY, p);
        }
        if (bottomY < ((float) WINDOW.bottom)) {
            canvas.drawRect((float) WINDOW.left, bottomY, (float) WINDOW.right, (float) WINDOW.bottom, p);
        }
        // The side bands span only topY to bottomY, so they do not overlap the full-width top and
        // bottom bands.
        if (rectF.left > ((float) WINDOW.left)) {
            canvas.drawRect((float) WINDOW.left, topY, rectF.left, bottomY, p);
        }
        if (rectF.right < ((float) WINDOW.right)) {
            canvas.drawRect(rectF.right, topY, (float) WINDOW.right, bottomY, p);
        }
        RectF picture = s.picture;
        float radiusPx = s.radiusPx;
        Paint paint = this.antiAliasPaint;
        PngImage pngImage2 = s.mask;
        ActivityHolder.drawClippedPicture(canvas, picture, radiusPx, pngImage2, paint, this.borderPaint, this.clipPath);
        canvas.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }
}
