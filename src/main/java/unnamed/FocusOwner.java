package unnamed;

/**
 * The focus of one composition: the root target and the target holding focus, if any.
 */
public final class FocusOwner {
    public final FocusTargetNode focusTarget = new FocusTargetNode();
    public FocusTargetNode focused;

    public final FocusTargetNode focusedNode() {
        return this.focused;
    }

    public final void clear() {
        this.focused = null;
        this.focusTarget.state = FocusState.Inactive;
    }
}
