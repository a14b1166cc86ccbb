package unnamed;

public final class RootHolder {
    public final LayoutNode root;

    public RootHolder(LayoutNode root) {
        this.root = root;
    }
}
