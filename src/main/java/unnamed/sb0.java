package unnamed;

/**
 * The scope of a disposable effect block.
 */
public final class sb0 {
}
