package unnamed;

/**
 * A shared mutable cell for a boolean captured and reassigned by a lambda.
 */
public final class BooleanHolder {
    public boolean value;

    public BooleanHolder() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
