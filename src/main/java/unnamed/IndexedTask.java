package unnamed;

/** Kind 8 is the default enabled check of a swipe-to-dismiss handler: always enabled. */
public final class IndexedTask implements Task {
    public final int kind;

    public IndexedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
