package unnamed;

/**
 * A node that draws its layout.
 */
public final class ce0 extends ModifierNode {
}
