package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evvelin.xcertplay.hud.ClusterTurnGuidance;

/**
 * Turn guidance drawn over the cluster picture: a card inside the safe insets with the distance to
 * the next manoeuvre, the roundabout exit and the road. Nothing is drawn without guidance.
 */
public final class ClusterOverlayView extends View {
    public int insetSide;
    public int insetBottom;
    public int insetTop;
    public float opacity = 1.0f;
    public boolean nightMode = true;
    public ClusterTurnGuidance guidance;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF card = new RectF();

    public ClusterOverlayView(Context context) {
        super(context);
    }

    public final void setGuidance(ClusterTurnGuidance guidance) {
        this.guidance = guidance;
        setVisibility(guidance == null ? GONE : VISIBLE);
        invalidate();
    }

    public final void setOpacity(float opacity) {
        this.opacity = Math.max(0.0f, Math.min(1.0f, opacity));
        invalidate();
    }

    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        invalidate();
    }

    public static String formatDistance(int meters) {
        if (meters >= 1000) {
            return String.format(java.util.Locale.ROOT, "%.1f km", meters / 1000.0);
        }
        return (meters >= 100 ? meters / 10 * 10 : meters) + " m";
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ClusterTurnGuidance guidance = this.guidance;
        if (guidance == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int alpha = (int) (this.opacity * 255.0f + 0.5f);
        this.cardPaint.setColor(this.nightMode ? 0xE0101820 : 0xE0F2F5FA);
        this.cardPaint.setAlpha(alpha * 0xE0 / 255);
        this.textPaint.setColor(this.nightMode ? -1 : 0xFF1C1C1E);
        this.textPaint.setAlpha(alpha);
        float width = 260.0f * density;
        float height = 96.0f * density;
        float left = this.insetSide + 16.0f * density;
        float bottom = getHeight() - this.insetBottom - 16.0f * density;
        this.card.set(left, Math.max(this.insetTop, bottom - height), left + width, bottom);
        canvas.drawRoundRect(this.card, 16.0f * density, 16.0f * density, this.cardPaint);
        this.textPaint.setTextSize(32.0f * density);
        String distance = formatDistance(guidance.distanceMeters);
        if (guidance.roundaboutExit > 0) {
            distance = distance + "  \u2022 " + guidance.roundaboutExit;
        }
        canvas.drawText(distance, left + 16.0f * density, this.card.top + 42.0f * density, this.textPaint);
        if (guidance.road != null) {
            this.textPaint.setTextSize(20.0f * density);
            canvas.drawText(guidance.road, left + 16.0f * density, this.card.top + 76.0f * density, this.textPaint);
        }
    }
}
