package unnamed;

/**
 * The scope of an intrinsic size query.
 */
public interface j31 {
    LayoutDir getLayoutDirection();
}
