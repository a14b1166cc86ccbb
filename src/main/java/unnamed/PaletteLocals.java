package unnamed;

/**
 * The palette shadows are tinted with and whether tinting is on; by default the light surface and
 * the primary colour, tinted.
 */
public final class PaletteLocals {
    public static final ProvidableLocal PALETTE = new ProvidableLocal(1, () -> new ColorPalette(0xFFFEF7FFL << 32, 0xFF6750A4L << 32));
    public static final ProvidableLocal TINT_ENABLED = new ProvidableLocal(1, () -> Boolean.TRUE);
}
