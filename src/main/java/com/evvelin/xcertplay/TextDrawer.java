/*
 * Draw callback that paints the holder's title text on the canvas, doing nothing while the title
 * is null. The horizontal position follows the progress and rotation state values plus a
 * translation. The vertical position centres the text's ink in a band of the given height.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;

import unnamed.NativeCanvas;
import unnamed.DrawCanvas;
import unnamed.FloatState;
import unnamed.MutableState;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.MathUtils;

public final class TextDrawer implements UnaryFunction {
    public final UiStateHolder item;
    public final float padding;
    public final float height;
    public final Paint paint;

    public TextDrawer(UiStateHolder item, float padding, float height, Paint paint) {
        this.item = item;
        this.padding = padding;
        this.height = height;
        this.paint = paint;
    }

    @Override
    public final Object invoke(Object value) {
        DrawCanvas canvasContext = (DrawCanvas) value;
        canvasContext.getClass();
        UiStateHolder layoutItem = this.item;
        MutableState titleValue = layoutItem.selectedTwo;
        FloatState offsetXState = layoutItem.rotationValue;
        String titleText = (String) titleValue.getValue();
        Unit result = Unit.INSTANCE;
        if (titleText == null) return result;

        float translation = layoutItem.alphaValue.floatValue();

        float center = this.padding;
        float leftPadding = -center;
        float paddingLeftAdjusted = offsetXState.floatValue();
        float scale = layoutItem.progressValue.floatValue();
        float minOffset = leftPadding / 2.0f;
        // The raw x is progress times the rotation value, minus half the padding. With padding 40,
        // rotation 100 and progress 0.5 this gives 50 - 20 = 30.
        float rawOffset = scale * paddingLeftAdjusted + minOffset;
        float scaleHalf = leftPadding / 4.0f;

        float rotation = offsetXState.floatValue();
        // Taking the max keeps the upper bound at or above the lower bound -padding/4, so the
        // clamp range is never inverted. In the example the range is -10 to 70, and 30 stays as it
        // is.
        float maxOffset = Math.max(scaleHalf, rotation - 3.0f * center / 4.0f);
        float textLeft = MathUtils.clamp(rawOffset, scaleHalf, maxOffset) + translation;

        float scale2 = layoutItem.scaleValue.floatValue();
        float boxHeight = layoutItem.offsetValue.floatValue();
        float height2 = this.height;
        // The band of this height is centred inside the box height, then shifted by the holder's
        // scale value.
        float boxTop = (boxHeight - height2) / 2.0f + scale2;

        Canvas canvas = NativeCanvas.of(canvasContext.getDrawContext().getCanvas());

        Paint paint = this.paint;
        Paint.FontMetrics metrics = paint.getFontMetrics();

        float textX = center / 2.0f + textLeft;
        // Subtracting the mean of ascent and descent centres the glyphs on the band middle. With
        // ascent -30, descent 10, a band height of 60 and a top of 0, y = 30 + 10 = 40.
        float baselineOffset = (metrics.ascent + metrics.descent) / 2.0f;
        float textY = height2 / 2.0f + boxTop - baselineOffset;

        canvas.drawText(titleText, textX, textY, paint);
        return result;
    }
}
