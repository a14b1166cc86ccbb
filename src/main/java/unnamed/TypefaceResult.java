package unnamed;

/**
 * The outcome of resolving a font: the typeface to draw with now.
 */
public interface TypefaceResult {
    Object current();
}
