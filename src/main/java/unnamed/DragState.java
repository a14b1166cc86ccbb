package unnamed;

/**
 * A drag: how a raw delta maps to a scroll delta, and whether the last one went forward or back.
 */
public final class DragState {
    public final UnaryFunction deltaMapper;
    public final MutableState positiveDelta = new MutableState(Boolean.FALSE);
    public final MutableState negativeDelta = new MutableState(Boolean.FALSE);

    public DragState(UnaryFunction deltaMapper) {
        this.deltaMapper = deltaMapper;
    }
}
