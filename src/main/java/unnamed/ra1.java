package unnamed;

/**
 * Dispatches audio sink events to the player's listeners.
 */
public interface ra1 {
}
