package unnamed;

/**
 * Modifiers here have no composed parts, so materializing keeps them as they are.
 */
public final class ModifierMaterializer {
    public static ComposeModifier materialize(Composer composer, ComposeModifier modifier) {
        return modifier;
    }
}
