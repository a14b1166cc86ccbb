package unnamed;

/**
 * The state of a text layout: the text it holds and its latest layout, if any.
 */
public final class LayoutStateHolder {
    public final ContentHolder holder;
    public LayoutResult layout;

    public LayoutStateHolder(ContentHolder holder) {
        this.holder = holder;
    }

    public final LayoutResult layoutResult() {
        return this.layout;
    }
}
