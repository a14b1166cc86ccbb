package unnamed;

/**
 * The states one observer found invalid, and what it runs for each.
 */
public final class ScopeObservation {
    public final FlatObjectSet invalidated = new FlatObjectSet();
    public final UnaryFunction onChanged;

    public ScopeObservation(UnaryFunction onChanged) {
        this.onChanged = onChanged;
    }
}
