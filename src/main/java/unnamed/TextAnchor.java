package unnamed;

/**
 * A place in a text, by offset.
 */
public final class TextAnchor {
    public final int offset;

    public TextAnchor(int offset) {
        this.offset = offset;
    }
}
