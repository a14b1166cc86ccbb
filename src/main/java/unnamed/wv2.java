package unnamed;

/**
 * What a context-menu builder block adds entries to.
 */
public final class wv2 {
    public final rl1 a = new rl1();
}
