package unnamed;

/**
 * A node that measures the child it wraps; intrinsic sizes are the child's unless changed.
 */
public interface MeasuringNode {
    MeasureOutcome measure(MeasureContext scope, MeasurableItem measurable, long constraints);

    default int minIntrinsicWidth(MeasureContext scope, MeasurableItem measurable, int height) {
        return measurable.minIntrinsicWidth(height);
    }

    default int maxIntrinsicWidth(MeasureContext scope, MeasurableItem measurable, int height) {
        return measurable.maxIntrinsicWidth(height);
    }

    default int minIntrinsicHeight(MeasureContext scope, MeasurableItem measurable, int width) {
        return measurable.minIntrinsicHeight(width);
    }

    default int maxIntrinsicHeight(MeasureContext scope, MeasurableItem measurable, int width) {
        return measurable.maxIntrinsicHeight(width);
    }
}
