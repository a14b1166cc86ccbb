package unnamed;

/**
 * Sets one property of the layout node being emitted; what tells which.
 */
public final class CompositeKeySetter {
    public final int what;

    public CompositeKeySetter(int what) {
        this.what = what;
    }
}
