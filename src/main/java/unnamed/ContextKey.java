package unnamed;

/**
 * Identifies one kind of context element.
 */
public interface ContextKey {
}
