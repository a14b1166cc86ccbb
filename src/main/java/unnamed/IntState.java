package unnamed;

/**
 * An observable int: setting a different value recomposes every attached composition.
 */
public final class IntState {
    public volatile int value;

    public IntState(int value) {
        this.value = value;
    }

    public final int getIntValue() {
        return this.value;
    }

    public final void setIntValue(int value) {
        if (this.value != value) {
            this.value = value;
            Composer.invalidateAll();
        }
    }
}
