package unnamed;

/**
 * Marks an object built from a function reference.
 */
public interface ReferenceSource {
}
