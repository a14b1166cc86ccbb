package unnamed;

/**
 * An observable float: setting a different value recomposes every attached composition.
 */
public final class FloatState {
    public volatile float value;

    public FloatState(float value) {
        this.value = value;
    }

    public final float getFloatValue() {
        return this.value;
    }

    public final float floatValue() {
        return this.value;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        if (this.value != value) {
            this.value = value;
            Composer.invalidateAll();
        }
    }
}
