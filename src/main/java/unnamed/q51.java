package unnamed;

/**
 * A property reference, as listed for a delegated property.
 */
public interface q51 {
}
