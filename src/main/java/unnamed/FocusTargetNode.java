package unnamed;

/**
 * A node that can take focus; its state is kept here.
 */
public class FocusTargetNode extends ModifierNode {
    public FocusState state = FocusState.Inactive;

    public final FocusState focusState() {
        return this.state;
    }

    /** A target that lost its place in the tree gives up focus. */
    public final void invalidateFocus() {
        if (!this.attached) {
            this.state = FocusState.Inactive;
        }
    }

    public static FocusState focusStateOf(Object item) {
        return item instanceof FocusTargetNode ? ((FocusTargetNode) item).state : FocusState.Inactive;
    }
}
