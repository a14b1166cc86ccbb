package unnamed;

/**
 * The measure scope of an intrinsic query: the query's scope with a layout direction.
 */
public final class w31 implements af1 {
    public final j31 scope;
    public final LayoutDir layoutDirection;

    public w31(j31 scope, LayoutDir layoutDirection) {
        this.scope = scope;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public final LayoutDir getLayoutDirection() {
        return this.layoutDirection;
    }
}
