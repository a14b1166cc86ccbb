package unnamed;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import java.util.List;

/**
 * The intrinsic widths of one paragraph: the widest word (minimum) and the whole text on one line
 * (maximum), measured with the paragraph's font and size (14 sp when unspecified).
 */
public final class TextParagraphMeasure {
    public final String text;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public TextParagraphMeasure(String text, TextStyleSpec style, List spans, List placeholders, Density density,
            FontResolver fontResolver, boolean flag) {
        this.text = text;
        StyleRange span = style.spanStyle;
        long fontSize = span.fontSize;
        float sp = TextUnit.scaleOf(fontSize) == 4294967296L ? TextUnit.floatValueOf(fontSize) : 14.0F;
        this.paint.setTextSize(sp * density.getDensity() * density.getFontScale());
        FontWeightValue weight = span.fontWeight != null ? span.fontWeight : FontWeightValue.DEFAULT;
        int fontStyle = span.fontStyle != null ? span.fontStyle.value : 0;
        this.paint.setTypeface((Typeface) fontResolver.resolve(span.fontFamily, weight, fontStyle, 65535).current());
    }

    public final float getMaxIntrinsicWidth() {
        return Layout.getDesiredWidth(this.text, this.paint);
    }

    public final float getMinIntrinsicWidth() {
        float widest = 0.0F;
        for (String word : this.text.split("\\s+")) {
            widest = Math.max(widest, Layout.getDesiredWidth(word, this.paint));
        }
        return widest;
    }

    /** Whether a font it uses has changed since it was measured: fonts here resolve once. */
    public final boolean hasLoadedPage() {
        return false;
    }
}
