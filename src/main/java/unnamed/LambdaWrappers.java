package unnamed;

/**
 * Makes the composable content for a lambda. It is remembered at this position, so the same
 * instance comes back in every pass, carrying the lambda of the latest pass.
 */
public final class LambdaWrappers {
    public static ComposableContent wrap(int key, Object lambda, Composer composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmpty.INSTANCE) {
            remembered = new ComposableContent(lambda, true, key);
            composer.updateRememberedValue(remembered);
        }
        ComposableContent content = (ComposableContent) remembered;
        content.lambda = lambda;
        return content;
    }
}
