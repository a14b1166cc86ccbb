package unnamed;

/**
 * Keeps a font result that may still change reachable, chained to the trackers made before it;
 * typeface is what it gave when tracked.
 */
public final class TypefaceTracker {
    public final TypefaceResult result;
    public final TypefaceTracker previous;
    public final Object typeface;

    public TypefaceTracker(TypefaceResult result, TypefaceTracker previous) {
        this.result = result;
        this.previous = previous;
        this.typeface = result.current();
    }
}
