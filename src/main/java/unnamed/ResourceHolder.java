package unnamed;

/** Precomputes state for a value, reusing the previous state when it is still large enough. */
public interface ResourceHolder {
    Object copyState(Object previousValues);
}
