package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Preview of the small-window turn card on the 1920x720 cluster: the cluster outline and the card
 * at its stored size (percent of the cluster height) and position (percent of the free width and
 * height). While a slider moves, its value overrides the stored one.
 */
public final class CardPreview extends View {
    public final SettingsActivity activity;
    public final CarPlayZone zone;
    public Integer sizeOverride;
    public Integer xOverride;
    public Integer yOverride;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CardPreview(SettingsActivity activity, CarPlayZone zone) {
        super(activity);
        this.activity = activity;
        this.zone = zone;
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(activity.getResources().getDisplayMetrics().density * 2.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DiPlayPalette palette = ActivityHolder.palette(this.activity);
        this.framePaint.setColor(palette.secondaryText);
        this.cardPaint.setColor(palette.accent);
        float inset = this.framePaint.getStrokeWidth();
        float width = getWidth() - 2 * inset;
        float height = Math.min(getHeight() - 2 * inset, width * 720.0f / 1920.0f);
        float left = inset;
        float top = (getHeight() - height) / 2.0f;
        this.bounds.set(left, top, left + width, top + height);
        canvas.drawRoundRect(this.bounds, inset * 6, inset * 6, this.framePaint);
        int size = this.sizeOverride != null ? this.sizeOverride.intValue() : SettingsHelper.getSmallWindowCardSize(this.activity);
        int x = this.xOverride != null ? this.xOverride.intValue() : SettingsHelper.getSmallWindowCardX(this.activity);
        int y = this.yOverride != null ? this.yOverride.intValue() : SettingsHelper.getSmallWindowCardY(this.activity);
        float cardHeight = height * Math.max(5, Math.min(100, size)) / 100.0f;
        float cardWidth = cardHeight * 1.5f;
        float cardLeft = left + (width - cardWidth) * Math.max(0, Math.min(100, x)) / 100.0f;
        float cardTop = top + (height - cardHeight) * Math.max(0, Math.min(100, y)) / 100.0f;
        this.bounds.set(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
        canvas.drawRoundRect(this.bounds, inset * 4, inset * 4, this.cardPaint);
    }
}
