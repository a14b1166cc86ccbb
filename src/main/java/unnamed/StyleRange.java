package unnamed;

/**
 * The character style of a text range: its colour or brush, decoration, shadow, draw style, size
 * and font. A null field leaves the value of the text around it.
 */
public final class StyleRange {
    public ly2 textForeground;
    public ow2 textDecoration;
    public pk2 shadow;
    public StrokeStyle drawStyle;
    public long fontSize = TextUnit.Unspecified;
    public FontFamilyRef fontFamily;
    public FontWeightValue fontWeight;
    public FontStyleValue fontStyle;
    public FontSynthesisValue fontSynthesis;
}
