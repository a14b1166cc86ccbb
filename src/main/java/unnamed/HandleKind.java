package unnamed;

public enum HandleKind {
    Cursor, SelectionStart, SelectionEnd
}
