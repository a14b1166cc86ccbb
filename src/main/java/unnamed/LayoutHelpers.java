package unnamed;

import android.text.Layout;

/**
 * Text layout helpers.
 */
public final class LayoutHelpers {
    /**
     * The line holding offset. Upstream, an offset at the start of a wrapped line belongs to the
     * end of the line before it.
     */
    public static int lineForOffset(Layout layout, int offset, boolean upstream) {
        int line = layout.getLineForOffset(offset);
        if (upstream && line > 0 && offset == layout.getLineStart(line) && layout.getText().charAt(offset - 1) != '\n') {
            return line - 1;
        }
        return line;
    }
}
