package unnamed;

/**
 * The function a reference object stands for.
 */
public interface FunctionTarget {
}
