package unnamed;

/** The palette colours shadows are tinted with: the surface colour and its tint. */
public final class ColorPalette {
    public final long surface;
    public final long tint;

    public ColorPalette(long surface, long tint) {
        this.surface = surface;
        this.tint = tint;
    }
}
