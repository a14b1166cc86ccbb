package unnamed;

/**
 * A modifier that fills the shape of the layout behind its content with a packed colour.
 */
public final class BackgroundModifiers {
    public static ComposeModifier background(ComposeModifier modifier, long color, Shape shape) {
        return ModifierExtensions.drawWith(modifier, scope -> {
            DrawCanvas canvas = (DrawCanvas) scope;
            OutlineDrawing.fillOutline(canvas, shape.createOutline(canvas.getSize(), canvas.getLayoutDirection(), canvas), color);
            return Unit.INSTANCE;
        });
    }
}
