package unnamed;

public enum FillDirection {
    Vertical, Horizontal
}
