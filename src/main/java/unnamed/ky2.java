package unnamed;

/**
 * Text colouring left unspecified.
 */
public final class ky2 extends ly2 {
    public static final ky2 a = new ky2();

    private ky2() {
        super(ColorValue.DEFAULT_COLOR, null, Float.NaN);
    }
}
