package unnamed;

/**
 * A node that can take focus.
 */
public final class lo0 extends ModifierNode {
}
