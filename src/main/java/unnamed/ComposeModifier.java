package unnamed;

/**
 * A modifier: padding and size for the layout, plus the elements (ModifierNodeElement) whose nodes
 * draw or handle input. then() joins two modifiers; this one's size wins over the other's.
 */
public class ComposeModifier {
    public static final ComposeModifier EMPTY = new ComposeModifier();

    /** Padding in dp. */
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    /** Size in dp, NaN where the content decides. */
    public float width = Float.NaN;
    public float height = Float.NaN;
    public boolean fillWidth;
    public boolean fillHeight;
    public Object[] elements = new Object[0];

    public ComposeModifier() {
    }

    public final ComposeModifier then(ComposeModifier other) {
        if (other == null || other == EMPTY) {
            return this;
        }
        if (this == EMPTY) {
            return other;
        }
        ComposeModifier joined = new ComposeModifier();
        joined.paddingLeft = this.paddingLeft + other.paddingLeft;
        joined.paddingTop = this.paddingTop + other.paddingTop;
        joined.paddingRight = this.paddingRight + other.paddingRight;
        joined.paddingBottom = this.paddingBottom + other.paddingBottom;
        joined.width = Float.isNaN(this.width) ? other.width : this.width;
        joined.height = Float.isNaN(this.height) ? other.height : this.height;
        joined.fillWidth = this.fillWidth || other.fillWidth;
        joined.fillHeight = this.fillHeight || other.fillHeight;
        Object[] elements = new Object[this.elements.length + other.elements.length];
        System.arraycopy(this.elements, 0, elements, 0, this.elements.length);
        System.arraycopy(other.elements, 0, elements, this.elements.length, other.elements.length);
        joined.elements = elements;
        return joined;
    }

    public static ComposeModifier padding(ComposeModifier modifier, float left, float top, float right, float bottom) {
        ComposeModifier padding = new ComposeModifier();
        padding.paddingLeft = left;
        padding.paddingTop = top;
        padding.paddingRight = right;
        padding.paddingBottom = bottom;
        return modifier.then(padding);
    }

    public static ComposeModifier size(ComposeModifier modifier, float width, float height, boolean fillWidth, boolean fillHeight) {
        ComposeModifier size = new ComposeModifier();
        size.width = width;
        size.height = height;
        size.fillWidth = fillWidth;
        size.fillHeight = fillHeight;
        return modifier.then(size);
    }
}
