package unnamed;

/**
 * What a text was laid out from: the text, its style, and how overflow is shown (3 visible).
 */
public final class wy2 {
    public final StyledString text;
    public final TextStyleSpec b;
    public final int f;

    public wy2(StyledString text, TextStyleSpec style, int overflow) {
        this.text = text;
        this.b = style;
        this.f = overflow;
    }
}
