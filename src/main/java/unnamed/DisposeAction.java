package unnamed;

/** Kind 1 is returned where nothing was registered, so disposing it has nothing to undo. */
public final class DisposeAction implements Disposable {
    public final int kind;

    public DisposeAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void dispose() {
    }
}
