package unnamed;

/**
 * A media player.
 */
public interface pz1 {
}
