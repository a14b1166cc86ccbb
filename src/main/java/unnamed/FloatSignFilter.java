/*
 * Maps a drag delta through the state's mapper and records in two state flags whether the result
 * is positive or negative.
 */
package unnamed;

public final class FloatSignFilter implements DeltaFilter {
    public final DragState state;

    public FloatSignFilter(DragState dragState) {
        this.state = dragState;
    }

    @Override
    public final float filter(float f) {
        // NaN yields 0 and leaves both flags untouched.
        if (Float.isNaN(f)) {
            return 0.0f;
        }
        DragState dragState = this.state;
        float floatValue = ((Number) dragState.deltaMapper.invoke(f)).floatValue();
        dragState.positiveDelta.setValue(Boolean.valueOf(floatValue > 0.0f));
        dragState.negativeDelta.setValue(Boolean.valueOf(floatValue < 0.0f));
        return floatValue;
    }
}
