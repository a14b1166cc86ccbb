package unnamed;

/**
 * A position moving through a text.
 */
public final class TextCursor {
    public int position;

    public final void advance(int delta) {
        this.position += delta;
    }

    public final int offsetOf(TextAnchor anchor) {
        return anchor.offset;
    }
}
