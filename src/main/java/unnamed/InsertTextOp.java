package unnamed;

public final class InsertTextOp {
}
