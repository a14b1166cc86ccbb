package unnamed;

public final class SpacingSpec {
    public final float spacing;

    public SpacingSpec(float spacing) {
        this.spacing = spacing;
    }
}
