package unnamed;

/**
 * A composition shown in a view; z sets its content.
 */
public final class tw {
    public final ComposeView view;

    public tw(ComposeView view) {
        this.view = view;
    }

    public final void z(ComposableContent content) {
        this.view.setContent(content);
    }
}
