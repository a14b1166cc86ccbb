package unnamed;

/**
 * What endRestartGroup returns when a group can be run again on its own; block is that run.
 */
public final class RecomposeScope {
    public Object block;
}
