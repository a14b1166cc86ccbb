package unnamed;

/**
 * Runs panelContentWithDefaults again with the arguments it had.
 */
public final class DefaultsRestartBlock implements BinaryFunction {
    public final PanelColors colors;
    public final ContentColor contentColor;
    public final Shape shape;
    public final ComposableContent content;
    public final int changed;

    public DefaultsRestartBlock(PanelColors colors, ContentColor contentColor, Shape shape, ComposableContent content, int changed) {
        this.colors = colors;
        this.contentColor = contentColor;
        this.shape = shape;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        PanelContentKt.panelContentWithDefaults(this.colors, this.contentColor, this.shape, this.content, (Composer) composer, ChangedFlags.update(this.changed | 1));
        return Unit.INSTANCE;
    }
}
