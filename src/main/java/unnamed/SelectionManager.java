package unnamed;

/**
 * The selection of a text field: its value and text, the layout it is shown with, the offset
 * mapping, the handle being dragged and where the drag is.
 */
public final class SelectionManager {
    public final MutableState valueState = MutableState.mutableStateOf(new TextValue("", 0L, null));
    public final MutableState draggingHandle = MutableState.mutableStateOf(null);
    public final MutableState dragPositionState = MutableState.mutableStateOf(null);
    public LayoutStateHolder layoutState;
    public OffsetMapping mapping = OffsetMapping.IDENTITY;

    public final TextValue value() {
        return (TextValue) this.valueState.getValue();
    }

    public final StyledString text() {
        return new StyledString(value().text, null);
    }

    public final PackedVec2Alt2 dragPosition() {
        return (PackedVec2Alt2) this.dragPositionState.getValue();
    }
}
