package unnamed;

/**
 * The scrollable container: its content lies in a box that the host lays out.
 */
public final class ScrollComposables {
    public static void render(ScrollableHost host, ComposableContent content, Composer composer, int changed) {
        LayoutComposables.renderContainer(ComposeModifier.EMPTY, content, composer, changed);
    }
}
