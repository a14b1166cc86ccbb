/*
 * Builds surface modifiers and colours. shadow chains an optional shadow, a background and a clip
 * to one shape, and blendShadowColor tints the palette surface colour by elevation, reading the
 * palette and the tint switch from the Composer.
 */
package unnamed;

public abstract class ShadowUtils {
    /**
     * Created at class load with index 0 and a factory that produces uniform corners of size 0.
     */
    public static final ProvidableLocal defaultShape;

    static {
        Task factory = () -> ShapeCorners.createUniformCorners(0.0F);
        defaultShape = new ProvidableLocal(0, factory);
    }

    /**
     * An elevation of 0 or less, or NaN, adds no shadow; the shadow call passes
     * ShadowDefaults.COLOR for both colour arguments.
     */
    public static final ComposeModifier shadow(ComposeModifier modifier, Shape shape, long color, float elevation) {
        ComposeModifier empty = ComposeModifier.EMPTY;
        long shadowColor;
        // optional shadow, then background, then clip to the shape
        return ClipModifiers.clip(BackgroundModifiers.background(modifier.then(elevation > 0.0F
                ? ShadowModifiers.shadow(empty, 1.0F, elevation, LayerDefaults.DEFAULT, shape, false, shadowColor = ShadowDefaults.COLOR, shadowColor, 524288)
                : empty).then(empty), color, shape), shape);
    }

    public static final long blendShadowColor(long color, float elevation, Composer composeContext) {
        ColorPalette palette = (ColorPalette) composeContext.consume(PaletteLocals.PALETTE);
        boolean booleanValue = (Boolean) composeContext.consume(PaletteLocals.TINT_ENABLED);
        long surface = palette.surface;
        int flags = ColorOps.FLAGS;
        // A colour other than the surface, or a disabled tint, is returned unchanged; an elevation
        // equal to 0 returns the surface itself.
        if (ColorEquality.isEqual(color, surface) && booleanValue) {
            float fallback = 0.0F;
            if (DpValues.equal(elevation, 0.0F)) {
                return surface;
            }
            // tint alpha grows logarithmically with the elevation
            float tintAlpha = ((float) Math.log(elevation + 1.0F) * 4.5F + 2.0F) / 100.0F;
            // At elevation 1 the tint alpha is (ln 2 × 4.5 + 2) / 100, about 0.051; the tint is
            // first converted into the surface's colour space so the channels mix in one space.
            long tint = ColorOps.convert(ColorOps.withAlpha(palette.tint, tintAlpha), ColorOps.colorSpace(surface));
            // source-over composite of the tint onto the surface colour
            float surfaceAlpha = ColorOps.alpha(surface);
            float tintAlphaValue = ColorOps.alpha(tint);
            float inverseTintAlpha = 1.0F - tintAlphaValue;
            // With an opaque surface the alpha stays 1 and each channel is surface × (1 − t) +
            // tint × t; the alpha checks keep it from dividing by zero.
            float alpha = surfaceAlpha * inverseTintAlpha + tintAlphaValue;
            float tintRed = ColorOps.red(tint);
            float surfaceRed = ColorOps.red(surface);
            float red = alpha == 0.0F ? 0.0F : (surfaceRed * surfaceAlpha * inverseTintAlpha + tintRed * tintAlphaValue) / alpha;
            float tintGreen = ColorOps.green(tint);
            float surfaceGreen = ColorOps.green(surface);
            float green = alpha == 0.0F ? 0.0F : (surfaceGreen * surfaceAlpha * inverseTintAlpha + tintGreen * tintAlphaValue) / alpha;
            float tintBlue = ColorOps.blue(tint);
            float surfaceBlue = ColorOps.blue(surface);
            color = ColorFactory.of(red, green, alpha != 0.0F ? (surfaceBlue * surfaceAlpha * inverseTintAlpha + tintBlue * tintAlphaValue) / alpha : fallback, alpha, ColorOps.colorSpace(surface));
        }
        return color;
    }
}
