package unnamed;

/**
 * The plain background: transparent, filling the whole layout.
 */
public final class Colors {
    public static final ColorElement DEFAULT = new ColorElement(new Color2(ColorValue.TRANSPARENT));

    static {
        DEFAULT.fillWidth = true;
        DEFAULT.fillHeight = true;
    }
}
