package unnamed;

/**
 * The interaction of a node holding focus.
 */
public final class vn0 {
}
