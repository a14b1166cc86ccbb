package unnamed;

/**
 * The semantics key of a node's content description.
 */
public final class xi2 {
    public static final Object a = "ContentDescription";
}
