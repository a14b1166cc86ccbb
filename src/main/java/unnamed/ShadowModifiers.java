package unnamed;

/**
 * Elevation shadows. This runtime draws no elevation shadows, so the modifier is kept as is.
 */
public final class ShadowModifiers {
    public static ComposeModifier shadow(ComposeModifier modifier, float alpha, float elevation, long transformOrigin, Shape shape,
            boolean clip, long ambientColor, long spotColor, int mask) {
        return modifier;
    }
}
