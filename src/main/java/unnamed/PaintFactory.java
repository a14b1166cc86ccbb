package unnamed;

/**
 * Makes the paints of the composer UI.
 */
public final class PaintFactory {
    public static PaintHolder create() {
        return new PaintHolder();
    }
}
