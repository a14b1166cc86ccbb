package unnamed;

/**
 * How a shape is drawn: filled (SolidFill) or stroked (OutlineStroke).
 */
public abstract class StrokeStyle {
}
