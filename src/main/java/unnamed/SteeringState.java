package unnamed;

/**
 * Holds the current steering selection.
 */
public final class SteeringState {
    public volatile Object current;

    public SteeringState(Object current) {
        this.current = current;
    }
}
