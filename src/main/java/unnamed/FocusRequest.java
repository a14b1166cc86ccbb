package unnamed;

/**
 * A request for the focus state of item.
 */
public final class FocusRequest {
    public final Object item;

    public FocusRequest(Object item) {
        this.item = item;
    }
}
