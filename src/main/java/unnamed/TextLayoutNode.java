package unnamed;

/**
 * A node showing text; substitution is the text shown instead while one is set.
 */
public final class TextLayoutNode extends ModifierNode {
    public Object substitution;
}
