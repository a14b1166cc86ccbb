package unnamed;

/**
 * The scope of a measure pass.
 */
public interface af1 extends j31 {
}
