package unnamed;

/**
 * A state that shows content for an owner; compose emits it in a scope.
 */
public final class ViewState {
    public final ComposableContent content;

    public ViewState(ComposableContent content) {
        this.content = content;
    }

    public final void compose(ComposeOwner owner, ContentScope scope, Composer composer, int changed) {
        this.content.invoke(scope, composer, changed);
    }
}
