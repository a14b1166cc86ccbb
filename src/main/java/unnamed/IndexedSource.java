package unnamed;

/** Kind 5 holds a list whose elements IterableAdapter pairs with their index. */
public final class IndexedSource extends IterableHolder {
    public final int kind;

    public IndexedSource(int kind, Object iterable) {
        super(iterable);
        this.kind = kind;
    }
}
