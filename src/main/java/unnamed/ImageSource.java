package unnamed;

/** A backdrop made of a draw block: drawing it runs the block on the target. */
public final class ImageSource implements LayoutScope {
    public final UnaryFunction block;

    public ImageSource(UnaryFunction block) {
        this.block = block;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void draw(DrawTarget drawTarget, Placement placement, Coordinates coordinates, UnaryFunction callback) {
        this.block.invoke(drawTarget);
    }
}
