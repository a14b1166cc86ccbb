package unnamed;

/**
 * A child view holder tracked by the layout's bookkeeping.
 */
public interface Callback2 {
}
