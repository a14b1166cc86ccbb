package unnamed;

import java.util.HashMap;

/**
 * Measures one layer of a layout node: the constraints it was given, its result, and the alignment
 * lines it reported.
 */
public abstract class NodeCoordinator extends PlacedItem implements MeasurableItem, MeasureContext {
    public final Object coordinator;
    public final AlignmentLines alignmentLines = new AlignmentLines();
    public long constraints;
    public MeasureOutcome measureResult;

    public NodeCoordinator(Object coordinator) {
        this.coordinator = coordinator;
    }

    /** Alignment line positions by line. */
    public static final class AlignmentLines extends HashMap<AlignmentKey, Integer> {
        public final void record(int position, AlignmentKey line) {
            put(line, position);
        }
    }

    public abstract int getAlignmentLine(AlignmentKey line);

    /** The position of line in the last measure result, or Integer.MIN_VALUE when it has none. */
    public final int alignmentOf(AlignmentKey line) {
        Object position = this.measureResult != null && this.measureResult.alignmentLines != null
                ? this.measureResult.alignmentLines.get(line) : null;
        return position instanceof Integer ? (Integer) position : Integer.MIN_VALUE;
    }

    @Override
    public abstract NodeCoordinator measure(long constraints);

    public final void setConstraints(long constraints) {
        this.constraints = constraints;
    }

    public final void setMeasureResult(MeasureOutcome result) {
        this.measureResult = result;
        this.width = result.width;
        this.height = result.height;
    }

    public MeasurableItem getLookaheadDelegate() {
        return this;
    }
}
