package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.coastplay.R;

import com.evvelin.xcertplay.FontLoader;

// Translucent pill-shaped label with horizontally and vertically centred text.
public final class PillLabelView extends View {

    public final Paint backgroundPaint;
    public final Paint textPaint;
    public final RectF bounds = new RectF();
    public final int pillHeight;
    public final int pillWidth;
    public final String text;

    /**
     * Sizes come from densityDpi as passed. Only the background colour and the text are fixed
     * here.
     */
    public PillLabelView(int densityDpi, Context context, String text) {
        super(context);
        this.text = text;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xE6101418); // 90% opaque, near-black

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Inter from res/font, falling back to sans-serif if it can't be
        // loaded, at regular weight (400).
        Typeface roundedBase;
        // Any failure to load the font, not only a null result, falls back to SANS_SERIF.
        try {
            roundedBase = FontLoader.load(context, R.font.inter);
        } catch (Throwable e) {
            roundedBase = null;
        }
        if (roundedBase == null) {
            roundedBase = Typeface.SANS_SERIF;
        }
        Typeface rounded;
        // Choosing a typeface by numeric weight needs API 28. Older releases only get the NORMAL
        // style of the same family.
        if (Build.VERSION.SDK_INT >= 28) {
            rounded = ViewHelpers.typefaceWithWeight(roundedBase, 400);
        } else {
            rounded = Typeface.create(roundedBase, Typeface.NORMAL);
        }
        textPaint.setTypeface(rounded);

        // Every size derives from the pill height: 26% of the given size,
        // at least 1px.
        int pillHeightPx = (int) (densityDpi * 0.26f);
        if (pillHeightPx < 1) pillHeightPx = 1;
        pillHeight = pillHeightPx;

        textPaint.setTextSize(0.48f * pillHeight);
        // Horizontal padding totals 1.6 times the text size, split evenly because the text is
        // drawn centred.
        int measured = (int) (textPaint.getTextSize() * 1.6f + textPaint.measureText(text));
        // Enforce a minimum width so very short text still looks like a pill.
        int minWidth = (int) (pillHeight * 1.6f);
        pillWidth = measured < minWidth ? minWidth : measured;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The radius comes from pillHeight, not the laid-out height. The ends are full semicircles
        // only when the view is laid out pillHeight tall.
        float r = pillHeight / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, r, r, backgroundPaint);

        // ascent is negative and descent positive, so this centres the glyph box. Example: height
        // 41, ascent -18, descent 5 gives a baseline of 27.
        float textY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        float centreX = getWidth() / 2f;
        canvas.drawText(text, centreX, textY, textPaint);
    }
}
