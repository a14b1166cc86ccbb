package unnamed;

/**
 * Children placed with spacing dp between them, aligned by alignment.
 */
public final class SpacedArrangement {
    public final float spacing;
    public final AlignmentRule alignment;

    public SpacedArrangement(float spacing, AlignmentRule alignment) {
        this.spacing = spacing;
        this.alignment = alignment;
    }
}
