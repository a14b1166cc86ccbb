package unnamed;

/**
 * Clipping content to a shape. Content here is Android views laid out by the runtime, which draw
 * within their bounds; the shape itself is drawn by the background, so the modifier is kept as is.
 */
public final class ClipModifiers {
    public static ComposeModifier clip(ComposeModifier modifier, Shape shape) {
        return modifier;
    }
}
