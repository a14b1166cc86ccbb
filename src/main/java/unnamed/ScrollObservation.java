package unnamed;

/**
 * A scrollable node watched for accessibility: its scroll ranges and the values last reported.
 */
public final class ScrollObservation {
    public final int nodeId;
    public ScrollRange horizontalRange;
    public ScrollRange verticalRange;
    public Float oldX;
    public Float oldY;

    public ScrollObservation(int nodeId) {
        this.nodeId = nodeId;
    }
}
