package unnamed;

/**
 * Modifiers made from a block, and the background of the ripple box.
 */
public final class ModifierSupport {
    /** Draws with block, which gets the draw scope of the layout. */
    public static ComposeModifier fromBlock(UnaryFunction block) {
        return new NodeElement(block);
    }

    /** The modifier of a box filling its parent, with background as its first element. */
    public static ComposeModifier modifierFor(Composer composer, ComposeModifier background) {
        return ComposeModifier.size(background, Float.NaN, Float.NaN, true, true);
    }
}
