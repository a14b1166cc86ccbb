/*
 * Forces each line to a fixed height by rewriting the font metrics Android passes to the span.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final float lineHeight;

    public FixedLineHeightSpan(float f) {
        this.lineHeight = f;
    }

    @Override
    public final void chooseHeight(CharSequence charSequence, int start, int end, int spanStartV, int lineHeightV, Paint.FontMetricsInt fontMetricsInt) {
        int currentHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        // A zero or negative height gives no ratio to scale by, so the metrics stay unchanged.
        if (currentHeight <= 0) {
            return;
        }
        // Example: ascent -20, descent 5 (height 25) and line height 30 give descent ceil(5*1.2)=6
        // and ascent 6-30=-24.
        int ceil = (int) Math.ceil(this.lineHeight);
        // scale descent proportionally, then put the rest above the baseline
        fontMetricsInt.descent = (int) Math.ceil((double) fontMetricsInt.descent * (ceil * 1.0f / currentHeight));
        fontMetricsInt.ascent = fontMetricsInt.descent - ceil;
    }
}
