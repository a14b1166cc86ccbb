package unnamed;

/**
 * The kind of pointer gesture a block sees: a tap or a drag.
 */
public enum ls {
    Tap, Drag
}
