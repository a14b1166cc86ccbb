package unnamed;

/**
 * Maps offsets of a field's text to the text shown; the identity unless a transformation adds
 * or hides characters.
 */
public final class OffsetMapping {
    public static final OffsetMapping IDENTITY = new OffsetMapping();

    public final int originalToTransformed(int offset) {
        return offset;
    }

    public final int n(int offset) {
        return originalToTransformed(offset);
    }
}
