package unnamed;

/**
 * Size modifiers: the whole width, or a height in dp.
 */
public final class SizeMods {
    public static final ComposeModifier FILL_WIDTH = ComposeModifier.size(ComposeModifier.EMPTY, Float.NaN, Float.NaN, true, false);

    public static ComposeModifier height(ComposeModifier modifier, float height) {
        return ComposeModifier.size(modifier, Float.NaN, height, false, false);
    }
}
