package unnamed;

/**
 * The axis a swipe or scroll runs along.
 */
public enum gt1 {
    Horizontal, Vertical
}
