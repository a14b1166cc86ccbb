package unnamed;

/**
 * A text layout: its paragraphs and where it lies in its window.
 */
public final class LayoutResult {
    public final ParagraphSet paragraphs;
    public long windowOffset;

    public LayoutResult(ParagraphSet paragraphs) {
        this.paragraphs = paragraphs;
    }

    /** A window position (x and y as float bits) in this layout's coordinates. */
    public final long toLocal(long position) {
        float x = Float.intBitsToFloat((int) (position >> 32)) - Float.intBitsToFloat((int) (this.windowOffset >> 32));
        float y = Float.intBitsToFloat((int) position) - Float.intBitsToFloat((int) this.windowOffset);
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }
}
