package unnamed;

/**
 * A scrolling container: its viewport size (packed ints, -1 until placed), the requests waiting
 * to be brought into view and the bounds of the focused child.
 */
public final class ScrollContainer {
    public long viewportSize = -1L;
    public long contentSize;
    public float scrollOffset;
    public boolean vertical = true;
    public final RequestQueue requests = new RequestQueue();
    public boolean trackingFocus;
    public Task focusedBounds;

    public final long containerSize() {
        return this.viewportSize;
    }

    /** How far to scroll (packed x and y floats) so that bounds lies within a container of size. */
    public final long scrollOffsetFor(Rect4 bounds, long size, long margin) {
        float extent = this.vertical ? (int) size : (int) (size >> 32);
        float start = this.vertical ? bounds.top : bounds.left;
        float end = this.vertical ? bounds.bottom : bounds.right;
        float delta = start < 0 ? start : end > extent ? Math.min(start, end - extent) : 0.0F;
        long packed = Float.floatToRawIntBits(delta) & 0xFFFFFFFFL;
        return this.vertical ? packed : packed << 32;
    }

    public static boolean isFullyVisible(ScrollContainer container, Rect4 bounds, long offset, long margin, int mask) {
        return container.scrollOffsetFor(bounds, container.containerSize(), margin) == 0L;
    }

    /** Where the scroll animation should head: the offset that brings the newest request into view. */
    public final float targetOffset(ScrollAnimation animation, long margin) {
        VectorBuffer pending = (VectorBuffer) this.requests.vector;
        if (pending.size == 0) {
            return 0.0F;
        }
        Rect4 bounds = (Rect4) ((BringRequest) pending.content[pending.size - 1]).currentBounds.invoke();
        if (bounds == null) {
            return 0.0F;
        }
        long offset = scrollOffsetFor(bounds, containerSize(), margin);
        return Float.intBitsToFloat((int) (this.vertical ? offset : offset >> 32));
    }
}
