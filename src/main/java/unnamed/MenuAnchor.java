package unnamed;

/**
 * Where a context menu opens: the point (float bits, x high) in the anchor view.
 */
public final class MenuAnchor {
    public final android.view.View view;
    public long position;

    public MenuAnchor(android.view.View view) {
        this.view = view;
    }
}
