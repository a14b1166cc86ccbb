package unnamed;

/**
 * A dragged content offset inside its layout: the offset shown (a PackedVec2Alt2 in content), the
 * layout size it was placed for, the transform that keeps it in bounds and a target waiting for
 * the first placement.
 */
public final class DragOffsetState {
    public final MutableState content = MutableState.mutableStateOf(new PackedVec2Alt2(0L));
    public long size;
    public StateTransform transform;
    public boolean initialized;
    public ColorValue pendingTarget;
    public final IntState updateCount = new IntState(0);
    public ChangeSource lastChange;

    /** Shows offset, through the transform when there is one; true when the shown offset changed. */
    public final boolean applyContent(long offset) {
        long applied = offset;
        if (this.transform != null) {
            applied = ((PackedVec2Alt2) ((Pair3) this.transform.invoke(new PackedVec2Alt2(offset))).second).packed;
        }
        if (((PackedVec2Alt2) this.content.getValue()).packed == applied) {
            return false;
        }
        this.content.setValue(new PackedVec2Alt2(applied));
        return true;
    }

    public final void moveTo(long target) {
        if (applyContent(target)) {
            settle(false, ChangeSource.Programmatic);
        }
    }

    /** The offset came to rest; what moved it is kept. Offsets here are set at once, never animated. */
    public final void settle(boolean animated, ChangeSource source) {
        this.lastChange = source;
    }
}
