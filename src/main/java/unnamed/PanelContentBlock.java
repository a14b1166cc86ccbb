package unnamed;

/**
 * Runs panelContent again with the arguments it had.
 */
public final class PanelContentBlock implements BinaryFunction {
    public final PanelColors colors;
    public final Theme theme;
    public final ContentColor contentColor;
    public final Shape shape;
    public final ComposableContent content;
    public final int changed;

    public PanelContentBlock(PanelColors colors, Theme theme, ContentColor contentColor, Shape shape, ComposableContent content, int changed, int kind) {
        this.colors = colors;
        this.theme = theme;
        this.contentColor = contentColor;
        this.shape = shape;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        PanelContentKt.panelContent(this.colors, this.theme, this.contentColor, this.shape, this.content, (Composer) composer, ChangedFlags.update(this.changed | 1));
        return Unit.INSTANCE;
    }
}
