package unnamed;

/**
 * The value rememberedValue() returns for a slot that holds nothing yet, so null stays a value
 * that can be remembered.
 */
public final class ComposerEmpty {
    public static final ComposerEmpty INSTANCE = new ComposerEmpty();

    public ComposerEmpty() {
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
