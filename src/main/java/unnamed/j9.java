package unnamed;

/** Kind 2 is the result of an effect that keeps nothing registered: disposing it does nothing. */
public final class j9 implements Action {
    public final int kind;

    public j9(int kind) {
        this.kind = kind;
    }

    @Override
    public final void removeEntry() {
    }
}
