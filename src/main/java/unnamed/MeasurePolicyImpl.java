package unnamed;

/**
 * How a layout node places its children: stacked top to bottom with spacing (in dp) between them
 * when vertical, otherwise over each other.
 */
public final class MeasurePolicyImpl {
    public final boolean vertical;
    public final float spacing;
    public final Object alignment;

    public MeasurePolicyImpl(boolean vertical, float spacing, Object alignment) {
        this.vertical = vertical;
        this.spacing = spacing;
        this.alignment = alignment;
    }
}
