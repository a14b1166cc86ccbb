package unnamed;

/**
 * Draws behind the content: block gets the draw scope of the layout.
 */
public final class ModifierExtensions {
    public static ComposeModifier drawWith(ComposeModifier modifier, UnaryFunction block) {
        return modifier.then(new NodeElement(block));
    }
}
