package unnamed;

/**
 * The text layout of a field, as the field's decoration box holds it.
 */
public final class yy2 {
    public final xy2 a;

    public yy2(xy2 value) {
        this.a = value;
    }
}
