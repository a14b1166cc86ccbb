package unnamed;

import java.util.List;

/**
 * Key input of a text field: its value and state, and where edits go.
 */
public final class TextKeyInput {
    public final TextFieldState fieldState;
    public final SelectionState selectionState;
    public final TextValue value;
    public final boolean editable;
    public final OffsetMapping offsetMapping;
    public final UndoState undoManager;
    public final UnaryFunction onValueChange;
    public final DeadKeyCombiner deadKeys = new DeadKeyCombiner();

    public TextKeyInput(TextFieldState fieldState, SelectionState selectionState, TextValue value, boolean editable,
                        OffsetMapping offsetMapping, UndoState undoManager, UnaryFunction onValueChange) {
        this.fieldState = fieldState;
        this.selectionState = selectionState;
        this.value = value;
        this.editable = editable;
        this.offsetMapping = offsetMapping;
        this.undoManager = undoManager;
        this.onValueChange = onValueChange;
    }

    /** Whether the next edit starts a new undo step. */
    public static final class UndoState {
        public boolean forceNextSnapshot;
    }

    /** Applies edit operations to the value and reports the result. */
    public final void apply(List operations) {
        this.onValueChange.invoke(this.fieldState.apply(this.value, operations));
    }
}
