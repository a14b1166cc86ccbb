package unnamed;

/**
 * Kind 4 is the content a wrapped composition shows once its owner's lifecycle is at least
 * created: the composable it was given, run with the composer.
 */
public final class la implements BinaryFunction {
    public final ee3 composition;
    public final bw owner;
    public final ComposableContent content;
    public final int kind;

    public la(ee3 composition, bw owner, ComposableContent content, int kind) {
        this.composition = composition;
        this.owner = owner;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ComposableContent.call(this.content, (Composer) composer, ((Number) changed).intValue());
    }
}
