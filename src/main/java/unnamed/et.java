package unnamed;

/**
 * The colour scheme local (a is the light scheme unless a theme provides one) and the light scheme
 * built from the given roles.
 */
public final class et {
    public static final ProvidableLocal a = new ProvidableLocal(1, () -> b(0xFF6750A4L << 32, 0xFFFFFFFFL << 32,
            0xFFFEF7FFL << 32, 0xFF1D1B20L << 32, 0xFFFEF7FFL << 32, 0xFF1D1B20L << 32, 0xFFB3261EL << 32, 0));

    public static ColorScheme b(long primary, long onPrimary, long background, long onBackground, long surface, long onSurface,
                                long error, int defaults) {
        return new ColorScheme(primary, onPrimary, background, onBackground, surface, onSurface, error);
    }
}
