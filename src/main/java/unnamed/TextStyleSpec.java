package unnamed;

/**
 * A text style: the character style and the paragraph style.
 */
public final class TextStyleSpec {
    public static final TextStyleSpec DEFAULT = new TextStyleSpec(new StyleRange(),
            new ParagraphStyleSpec(0, 0, TextUnit.Unspecified, null, null, null, 0, 0, null));
    public final StyleRange spanStyle;
    public final ParagraphStyleSpec paragraphStyle;

    public TextStyleSpec(StyleRange spanStyle, ParagraphStyleSpec paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    /** The text colour (packed; 16 when unspecified). */
    public final long b() {
        ly2 foreground = this.spanStyle.textForeground;
        return foreground != null ? foreground.a() : ColorValue.DEFAULT_COLOR;
    }
}
