package unnamed;

/**
 * A shape: gives the outline of an area of size (float bits, width high).
 */
public interface Shape {
    ShapeOutline createOutline(long size, LayoutDir layoutDirection, Density density);

    default ShapeOutline a(long size, LayoutDir layoutDirection, Density density) {
        return createOutline(size, layoutDirection, density);
    }
}
