package unnamed;

/**
 * A child that can be measured under constraints, or asked its intrinsic sizes.
 */
public interface MeasurableItem {
    PlacedItem measure(long constraints);

    int minIntrinsicWidth(int height);

    int maxIntrinsicWidth(int height);

    int minIntrinsicHeight(int width);

    int maxIntrinsicHeight(int width);
}
