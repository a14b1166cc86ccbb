package unnamed;

/**
 * Shows an owner's content in a scope.
 */
public final class ContentLayout {
    public static void compose(ComposeOwner owner, ComposableContent content, ContentScope scope, Composer composer, int changed) {
        content.invoke(scope, composer, changed);
    }
}
