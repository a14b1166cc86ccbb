package unnamed;

/**
 * The repeat mode of a playlist.
 */
public interface g03 {
}
