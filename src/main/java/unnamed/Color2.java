package unnamed;

/**
 * A solid colour (packed) to paint with.
 */
public final class Color2 {
    public final long value;

    public Color2(long value) {
        this.value = value;
    }
}
