package unnamed;

/**
 * Composable content: runs its lambda inside a group keyed by key, so the values the lambda
 * remembers stay in place from pass to pass. The lambda takes (composer, changed) or, for content
 * with a parameter, (parameter, composer, changed).
 */
public final class ComposableContent {
    public Object lambda;
    public final boolean tracked;
    public final int key;

    public ComposableContent(Object lambda, boolean tracked, int key) {
        this.lambda = lambda;
        this.tracked = tracked;
        this.key = key;
    }

    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        c.startGroup(this.key);
        Object result = call(this.lambda, c, (Integer) changed);
        c.end(false);
        return result;
    }

    public final Object invoke(Object parameter, Object composer, Object changed) {
        Composer c = (Composer) composer;
        c.startGroup(this.key);
        Object result = ((Source) this.lambda).invoke(parameter, c, changed);
        c.end(false);
        return result;
    }

    /** Runs composable content: this class or a two-argument lambda (composer, changed). */
    public static Object call(Object content, Composer composer, int changed) {
        if (content instanceof ComposableContent) {
            return ((ComposableContent) content).invoke(composer, changed);
        }
        return ((BinaryFunction) content).invoke(composer, changed);
    }
}
