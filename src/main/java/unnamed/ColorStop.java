package unnamed;

/**
 * One stop of a gradient: where it lies (0..1) and its colour.
 */
public final class ColorStop {
    public final Float position;
    public final ColorValue color;

    public ColorStop(Float position, ColorValue color) {
        this.position = position;
        this.color = color;
    }
}
