package unnamed;

/**
 * The theme: content below it sees colorScheme as the colour scheme.
 */
public final class he1 {
    public static void b(ColorScheme colorScheme, Object shapes, Object typography, ComposableContent content, Composer composer, int changed) {
        ComposeRuntime.provideLocals(new ProvidedValue[]{et.a.provides(colorScheme)}, content, composer, 0);
    }
}
