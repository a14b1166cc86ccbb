package unnamed;

/**
 * The horizontal position kept while the cursor moves up and down lines; null until the first
 * vertical move.
 */
public final class SelectionState {
    public Float cachedX;
}
