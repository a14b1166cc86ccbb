package unnamed;

/**
 * Holds the function a layout step hands its work to.
 */
public final class DelegateHolder {
    public final QuadFunction delegate;

    public DelegateHolder(QuadFunction delegate) {
        this.delegate = delegate;
    }
}
