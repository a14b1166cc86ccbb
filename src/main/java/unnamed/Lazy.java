package unnamed;

/**
 * A value computed by its initializer on first use, at most once even across threads.
 */
public final class Lazy {
    private static final Object UNSET = new Object();

    private Task initializer;

    private volatile Object value = UNSET;

    public Lazy(Task initializer) {
        this.initializer = initializer;
    }

    public final Object getValue() {
        Object current = this.value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (this.value == UNSET) {
                this.value = this.initializer.invoke();
                this.initializer = null;
            }
            return this.value;
        }
    }

    public final boolean isInitialized() {
        return this.value != UNSET;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
