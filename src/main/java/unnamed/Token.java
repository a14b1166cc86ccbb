package unnamed;

/**
 * The backdrop a composition remembers for a group of panels. Nothing is recorded into it here,
 * so it draws nothing.
 */
public final class Token implements LayoutScope {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void draw(DrawTarget drawTarget, Placement placement, Coordinates coordinates, UnaryFunction callback) {
    }
}
