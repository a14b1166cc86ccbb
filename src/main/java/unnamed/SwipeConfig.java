package unnamed;

/**
 * How a swipe is read: its orientation and the distance that counts.
 */
public final class SwipeConfig {
    public static final SwipeConfig defaultConfig = new SwipeConfig(gt1.Horizontal, 0.0F);
    public final gt1 orientation;
    public final float threshold;

    public SwipeConfig(gt1 orientation, float threshold) {
        this.orientation = orientation;
        this.threshold = threshold;
    }
}
