package unnamed;

/**
 * The paragraph style of a text range. 0 (or null, or an unspecified TextUnit) leaves a value to
 * the style it is merged into.
 */
public final class ParagraphStyleSpec {
    public final int textAlign;
    public final int textDirection;
    public final long lineHeight;
    public final TextIndent textIndent;
    public final Object platformStyle;
    public final Object lineHeightStyle;
    public final int lineBreak;
    public final int hyphens;
    public final Object textMotion;

    public ParagraphStyleSpec(int textAlign, int textDirection, long lineHeight, TextIndent textIndent, Object platformStyle,
            Object lineHeightStyle, int lineBreak, int hyphens, Object textMotion) {
        this.textAlign = textAlign;
        this.textDirection = textDirection;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
        this.lineBreak = lineBreak;
        this.hyphens = hyphens;
        this.textMotion = textMotion;
    }

    /** This style with the values other specifies put over it. */
    public final ParagraphStyleSpec merge(ParagraphStyleSpec other) {
        if (other == null) {
            return this;
        }
        return new ParagraphStyleSpec(other.textAlign != 0 ? other.textAlign : this.textAlign,
                other.textDirection != 0 ? other.textDirection : this.textDirection,
                TextUnit.scaleOf(other.lineHeight) != 0L ? other.lineHeight : this.lineHeight,
                other.textIndent != null ? other.textIndent : this.textIndent,
                other.platformStyle != null ? other.platformStyle : this.platformStyle,
                other.lineHeightStyle != null ? other.lineHeightStyle : this.lineHeightStyle,
                other.lineBreak != 0 ? other.lineBreak : this.lineBreak, other.hyphens != 0 ? other.hyphens : this.hyphens,
                other.textMotion != null ? other.textMotion : this.textMotion);
    }
}
