package unnamed;

/**
 * Draws a backdrop into a layout's draw scope at the place of its source.
 */
public final class LayoutDrawing {
    public static void draw(DrawCanvas scope, LayoutScope backdrop, PaintSource source, LayoutDir layoutDirection, int width,
            int height, PaintConfig config) {
        if (backdrop.isEnabled()) {
            backdrop.draw(scope, config != null ? config.placement : null, source.coordinates, null);
        }
    }
}
