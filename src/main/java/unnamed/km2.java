package unnamed;

/**
 * Tracks what one snapshot flow subscription reads: d is the single object read so far, or f
 * the set of them once there are several; g is the subscription.
 */
public final class km2 {
    public Object d;
    public FlatObjectSet f;
    public jj2 g;
}
