package unnamed;

/** What the cluster song overlay shows: the request and its two views, and whether it is shown. */
public final class OverlayState {
    public Object request;
    public Object primary;
    public Object secondary;
    public boolean shown;
}
