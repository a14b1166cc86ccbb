package unnamed;

/**
 * Runs the IME action of a text field (v), through onImeAction when set.
 */
public final class g00 {
    public final UnaryFunction onImeAction;

    public g00(UnaryFunction onImeAction) {
        this.onImeAction = onImeAction;
    }

    /** Whether the action was handled. */
    public final Boolean v(int imeAction) {
        return this.onImeAction != null && Boolean.TRUE.equals(this.onImeAction.invoke(imeAction));
    }
}
