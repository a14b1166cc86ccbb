package unnamed;

/**
 * Exposes a single ChildVisitor result to callers.
 */
public interface ResultProvider {
    ChildVisitor getResult();
}
