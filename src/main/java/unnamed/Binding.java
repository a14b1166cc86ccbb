package unnamed;

/**
 * Provides the state saved under a key.
 */
public interface Binding {
}
