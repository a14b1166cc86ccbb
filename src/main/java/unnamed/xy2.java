package unnamed;

import android.graphics.Path;

/**
 * The result of laying out a text: its input, the laid-out paragraphs and the size of the box
 * (ints packed, width high).
 */
public final class xy2 {
    public final wy2 a;
    public final ParagraphSet b;
    public final long c;

    public xy2(wy2 input, ParagraphSet paragraphs, long size) {
        this.a = input;
        this.b = paragraphs;
        this.c = size;
    }

    /** The outline of the text from start to end, as a selection highlight covers it. */
    public final Path h(int start, int end) {
        Path path = new Path();
        this.b.lines.layout.getSelectionPath(start, end, path);
        return path;
    }
}
