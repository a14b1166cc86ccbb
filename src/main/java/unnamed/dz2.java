package unnamed;

/**
 * The horizontal position (a) kept while the cursor moves up and down lines.
 */
public final class dz2 {
    public Float a;
}
