package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The floating launcher bubble: the app icon in a round badge. progress (0..1) draws the
 * hold-to-lock ring while a long press runs; a locked bubble shows a small dot at the bottom.
 */
public final class BubbleView extends View {
    public final Drawable icon;
    public final int size;
    public boolean locked;
    public float progress;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds = new RectF();

    public BubbleView(Context context, Drawable icon, int size) {
        super(context);
        this.icon = icon;
        this.size = size;
        float density = context.getResources().getDisplayMetrics().density;
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(3.0f * density);
        this.ringPaint.setColor(-1);
        this.dotPaint.setColor(-1);
        setContentDescription(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        Drawable icon = this.icon;
        if (icon != null) {
            icon.setBounds(left, top, left + side, top + side);
            icon.draw(canvas);
        }
        float stroke = this.ringPaint.getStrokeWidth();
        if (this.progress > 0.0f) {
            this.ringBounds.set(left + stroke / 2, top + stroke / 2, left + side - stroke / 2, top + side - stroke / 2);
            canvas.drawArc(this.ringBounds, -90.0f, 360.0f * Math.min(1.0f, this.progress), false, this.ringPaint);
        }
        if (this.locked) {
            float radius = stroke * 1.2f;
            canvas.drawCircle(left + side / 2.0f, top + side - stroke - radius, radius, this.dotPaint);
        }
    }
}
