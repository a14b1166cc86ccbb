package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import java.util.ArrayList;

/**
 * A text laid out as paragraphs stacked down the page, within a width and a number of lines.
 */
public final class ParagraphSet {
    public final LineTable lines;
    public final ArrayList paragraphInfos = new ArrayList();
    public final float width;
    public final float height;
    public final boolean didExceedMaxLines;

    public ParagraphSet(CharSequence text, TextPaint paint, int width, int maxLines) {
        this.lines = new LineTable(text, paint, width);
        this.paragraphInfos.add(new bv1(this.lines, 0, text.length()));
        this.width = width;
        this.didExceedMaxLines = this.lines.layout.getLineCount() > maxLines;
        this.height = this.didExceedMaxLines ? this.lines.layout.getLineBottom(maxLines - 1) : this.lines.height;
    }

    public final float lineLeft(int line) {
        return this.lines.layout.getLineLeft(line);
    }

    public final float lineRight(int line) {
        return this.lines.layout.getLineRight(line);
    }

    /** Paints every paragraph with a brush at an alpha, moving down by each one's height. */
    public static void paint(ParagraphSet text, bo canvas, ml brush, float alpha, pk2 shadow, ow2 decoration, StrokeStyle style) {
        canvas.k();
        for (int i = 0; i < text.paragraphInfos.size(); i++) {
            LineTable paragraph = ((bv1) text.paragraphInfos.get(i)).a;
            Paint paint = paragraph.layout.getPaint();
            brush.applyTo(((long) Float.floatToRawIntBits(text.width) << 32) | (Float.floatToRawIntBits(text.height) & 0xFFFFFFFFL),
                    paint, Float.isNaN(alpha) ? 1.0F : alpha);
            paragraph.paint(canvas, ((long) paint.getColor()) << 32, shadow, decoration, style);
            paint.setShader(null);
            canvas.d(0.0F, paragraph.height);
        }
        canvas.h();
    }
}
