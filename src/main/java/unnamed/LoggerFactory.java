package unnamed;

/**
 * The backdrop remembered at this place of the composition, and a canvas-like box that draws with
 * a block.
 */
public final class LoggerFactory {
    public static LayoutScope rememberScope(Composer composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmpty.INSTANCE) {
            remembered = new Token();
            composer.updateRememberedValue(remembered);
        }
        return (LayoutScope) remembered;
    }

    /** A box with modifier that draws with onDraw behind its content. */
    public static void render(ComposeModifier modifier, UnaryFunction onDraw, Composer composer, int changed) {
        Layouts.boxLayout(ModifierExtensions.drawWith(modifier, onDraw), composer, 0);
    }
}
