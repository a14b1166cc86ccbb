package unnamed;

/**
 * A shared mutable cell for a float captured and reassigned by a lambda.
 */
public final class FloatHolder {
    public float value;

    public FloatHolder() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
