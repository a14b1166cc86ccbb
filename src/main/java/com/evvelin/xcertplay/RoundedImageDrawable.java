package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap scaled to the bounds with rounded corners and an optional border. A corner radius of 0
 * dp takes the default of 6 dp.
 */
public final class RoundedImageDrawable extends Drawable {
    public final Bitmap bitmap;
    public final Integer borderColor;
    public final float borderWidth;
    public final float cornerRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final RectF rect = new RectF();

    public RoundedImageDrawable(Bitmap bitmap, Integer borderColor, int borderWidthDp, int cornerRadiusDp, float density) {
        this.bitmap = bitmap;
        this.borderColor = borderColor;
        this.borderWidth = borderWidthDp * density;
        this.cornerRadius = (cornerRadiusDp > 0 ? cornerRadiusDp : 6) * density;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        if (borderColor != null) {
            borderPaint.setColor(borderColor);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        matrix.setScale((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        paint.getShader().setLocalMatrix(matrix);
        rect.set(bounds);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (borderColor != null && borderWidth > 0f) {
            float half = borderWidth / 2f;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
