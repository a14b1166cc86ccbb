package unnamed;

/**
 * An object that wraps a function reference.
 */
public interface FunctionReferenceHolder {
    Object getFunction();
}
