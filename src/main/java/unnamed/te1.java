package unnamed;

/**
 * A child that can be measured.
 */
public interface te1 {
}
