package unnamed;

/**
 * The colour roles of the theme (packed colours) that the views here use: primary for buttons,
 * background and surface for screens and fields, and the colours drawn on them. The full
 * constructor takes every role of the theme in its usual order; the others are not kept.
 */
public final class ColorScheme {
    public final long primary;
    public final long onPrimary;
    public final long background;
    public final long onBackground;
    public final long surface;
    public final long onSurface;
    public final long error;

    public ColorScheme(long primary, long onPrimary, long background, long onBackground, long surface, long onSurface, long error) {
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.background = background;
        this.onBackground = onBackground;
        this.surface = surface;
        this.onSurface = onSurface;
        this.error = error;
    }

    public ColorScheme(long primary, long onPrimary, long primaryContainer, long onPrimaryContainer, long inversePrimary,
                       long secondary, long onSecondary, long secondaryContainer, long onSecondaryContainer, long tertiary,
                       long onTertiary, long tertiaryContainer, long onTertiaryContainer, long background, long onBackground,
                       long surface, long onSurface, long surfaceVariant, long onSurfaceVariant, long surfaceTint,
                       long inverseSurface, long inverseOnSurface, long error, long onError, long errorContainer,
                       long onErrorContainer, long outline, long outlineVariant, long scrim, long surfaceBright,
                       long surfaceContainer, long surfaceContainerHigh, long surfaceContainerHighest, long surfaceContainerLow,
                       long surfaceContainerLowest, long surfaceDim, long primaryFixed, long primaryFixedDim, long onPrimaryFixed,
                       long onPrimaryFixedVariant, long secondaryFixed, long secondaryFixedDim, long onSecondaryFixed,
                       long onSecondaryFixedVariant, long tertiaryFixed, long tertiaryFixedDim, long onTertiaryFixed,
                       long onTertiaryFixedVariant) {
        this(primary, onPrimary, background, onBackground, surface, onSurface, error);
    }
}
