package unnamed;

/**
 * Emoji font configuration: b loads the font.
 */
public final class bh0 {
    public final ch0 b;

    public bh0(ch0 loader) {
        this.b = loader;
    }
}
