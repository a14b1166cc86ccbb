package unnamed;

public final class SelectionState {
}
