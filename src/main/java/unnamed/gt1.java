package unnamed;

public enum gt1 {
    Horizontal, Vertical
}
