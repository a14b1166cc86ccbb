package unnamed;

public enum FocusState {
    Active, ActiveParent, Captured, Inactive
}
