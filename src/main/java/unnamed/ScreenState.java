package unnamed;

/**
 * A shared mutable cell for an object captured and reassigned by a lambda.
 */
public final class ScreenState {
    public Object value;

    public ScreenState() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
