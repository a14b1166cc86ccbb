/*
 * Applies a StrokeStyle to text as a character span, ignoring a null paint. The fill style
 * switches the paint to FILL. An OutlineStroke switches it to STROKE, copies width, miter, join
 * and cap, and clears any path effect. Any other style reaches Unreachable.fail.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class StrokeStyleSpan extends CharacterStyle implements UpdateAppearance {
    public final StrokeStyle style;

    public StrokeStyleSpan(StrokeStyle strokeStyle) {
        this.style = strokeStyle;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Paint.Cap cap;
        Paint.Join join;
        if (textPaint == null) {
            return;
        }
        SolidFill fill = SolidFill.INSTANCE;
        StrokeStyle strokeStyle = this.style;
        if (ContentEquality.areEqual(strokeStyle, fill)) {
            textPaint.setStyle(Paint.Style.FILL);
            return;
        }
        if (strokeStyle instanceof OutlineStroke) {
            textPaint.setStyle(Paint.Style.STROKE);
            OutlineStroke stroke = (OutlineStroke) strokeStyle;
            textPaint.setStrokeWidth(stroke.width);
            textPaint.setStrokeMiter(stroke.miter);
            int i = stroke.join;
            // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL; any other code falls back to
            // MITER.
            if (i == 0) {
                join = Paint.Join.MITER;
            } else if (i == 1) {
                join = Paint.Join.ROUND;
            } else {
                join = i == 2 ? Paint.Join.BEVEL : Paint.Join.MITER;
            }
            textPaint.setStrokeJoin(join);
            int i2 = stroke.cap;
            // Cap codes 0, 1 and 2 map to BUTT, ROUND and SQUARE; any other code falls back to
            // BUTT.
            if (i2 == 0) {
                cap = Paint.Cap.BUTT;
            } else if (i2 == 1) {
                cap = Paint.Cap.ROUND;
            } else {
                cap = i2 == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT;
            }
            textPaint.setStrokeCap(cap);
            // Clearing the path effect keeps an effect set on the shared paint from carrying into
            // the outline.
            textPaint.setPathEffect(null);
            return;
        }
        Unreachable.fail();
    }
}
