package unnamed;

/**
 * A frame clock of animations (kind picks what it measures), or a text field's edit processor.
 */
public final class c21 {
    public final int kind;

    public c21(int kind) {
        this.kind = kind;
    }

    /** The text field value the edit commands apply to. */
    public jy2 value;

    /** Applies the edit commands (each maps the value to the next) in order; returns the result. */
    public final jy2 h(java.util.List commands) {
        for (Object command : commands) {
            this.value = (jy2) ((UnaryFunction) command).invoke(this.value);
        }
        return this.value;
    }
}
