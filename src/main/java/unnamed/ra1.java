package unnamed;

/**
 * Dispatches audio sink events to the player's listeners.
 */
public interface ra1 {
    /** An audio track was released; listeners that keep nothing about tracks ignore it. */
    default void onAudioTrackReleased() {
    }
}
