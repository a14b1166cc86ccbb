package unnamed;

/**
 * Runs content with composition locals provided.
 */
public final class ComposeRuntime {
    public static void provideLocals(ProvidedValue[] values, ComposableContent content, Composer composer, int changed) {
        LocalMap outer = composer.locals;
        LocalMap inner = new LocalMap(outer);
        for (ProvidedValue provided : values) {
            inner.put(provided.local, provided.value);
        }
        composer.locals = inner;
        content.invoke(composer, changed);
        composer.locals = outer;
    }
}
