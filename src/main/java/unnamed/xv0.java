package unnamed;

/**
 * A border drawn along an outline with a paint (F).
 */
public final class xv0 {
    public final PaintHolder F = new PaintHolder();
}
