package unnamed;

/**
 * Finds the colour at a position, with the position it settled on.
 */
public interface ColorLookup {
    Object resolve(Object position);
}
