package unnamed;

/**
 * One entry of a text context menu.
 */
public interface xv2 {
}
