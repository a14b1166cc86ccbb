package unnamed;

public enum ls {
    Tap, Drag
}
