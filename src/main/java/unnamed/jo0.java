package unnamed;

/**
 * The focus state of a node; a() tells whether it holds focus itself.
 */
public enum jo0 {
    Active, ActiveParent, Captured, Inactive;

    public final boolean a() {
        return this == Active || this == Captured;
    }
}
