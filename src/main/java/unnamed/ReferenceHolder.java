package unnamed;

/**
 * An object that refers to a function.
 */
public interface ReferenceHolder {
    FunctionTarget getReference();
}
