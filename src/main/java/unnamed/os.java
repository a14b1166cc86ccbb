package unnamed;

/**
 * Backdrop effects of a glass surface besides blur and lens: a (with a value) sets the surface's
 * elevation tint, c applies a preset such as the default vibrancy a. The backdrop drawn here
 * renders blur and lens only, so these leave the effect scope as it is.
 */
public abstract class os {
    public static final Object a = new Object();

    public static void a(DrawScope scope, float elevation, int mask) {
    }

    public static void c(DrawScope scope, Object preset) {
    }
}
