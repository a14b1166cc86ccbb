package unnamed;

/**
 * The colours of a field-like component; content() shows its label above its content.
 */
public final class ColorSet {
    public final long container;
    public final long text;

    public ColorSet(long container, long text) {
        this.container = container;
        this.text = text;
    }

    public final void content(String value, BinaryFunction contentContainer, boolean enabled, boolean expanded,
                              ExpandedContent expandedContent, SpacingSpec expandedSpacing, BinaryFunction label,
                              ComposeModifier modifier, PaddingSpec contentPadding, float tonalElevation,
                              Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, new MeasurePolicyImpl(true, 4.0F, null));
        ComposeModifier padded = contentPadding != null ? LayoutMods.padValues(modifier, contentPadding) : modifier;
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, padded);
        composer.parentView.setBackgroundColor((int) (this.container >>> 32));
        composer.parentView.setEnabled(enabled);
        if (label != null) {
            ComposableContent.call(label, composer, 0);
        }
        if (contentContainer != null) {
            ComposableContent.call(contentContainer, composer, 0);
        }
        composer.end(true);
    }
}
