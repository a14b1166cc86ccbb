package unnamed;

/**
 * One laid-out paragraph of a multi-paragraph text and where it lies in the whole text.
 */
public final class bv1 {
    public final LineTable a;
    public final int startIndex;
    public final int endIndex;

    public bv1(LineTable paragraph, int startIndex, int endIndex) {
        this.a = paragraph;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
