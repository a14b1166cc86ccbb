package unnamed;

/**
 * Holds every argument of one content call so that h can repeat the call later with the same
 * values.
 */
public final class ContentDrawer implements nr0 {
    public final ColorSet $colors;
    public final String $content;
    public final nr0 $contentContainer;
    public final boolean $enabled;
    public final boolean $expanded;
    public final ExpandedContent $expandedContent;
    public final SpacingSpec $expandedSpacing;
    public final nr0 $label;
    public final ModifierSpec $modifier;
    public final PaddingSpec $tonalContentPadding;
    public final ElevationSpec $tonalElevation;
    public final int $truncationLines;

    public ContentDrawer(ColorSet colors, String content, nr0 contentContainer, boolean enabled, boolean expanded, ExpandedContent expandedContent, SpacingSpec expandedSpacing, nr0 label, ModifierSpec modifier, PaddingSpec tonalContentPadding, ElevationSpec tonalElevation, int truncationLines) {
        this.$colors = colors;
        this.$content = content;
        this.$contentContainer = contentContainer;
        this.$enabled = enabled;
        this.$expanded = expanded;
        this.$expandedContent = expandedContent;
        this.$expandedSpacing = expandedSpacing;
        this.$label = label;
        this.$modifier = modifier;
        this.$tonalContentPadding = tonalContentPadding;
        this.$tonalElevation = tonalElevation;
        this.$truncationLines = truncationLines;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // The first argument must be a ComposeContext; a null second argument throws
        // NullPointerException and a non-Integer throws ClassCastException.
        ComposeContext composeContext = (ComposeContext) obj;
        ((Integer) obj2).getClass();
        // re-runs the content with the stored flags marked as changed
        int flags = ChangedFlags.update(this.$truncationLines | 1);
        this.$colors.content(this.$content, this.$contentContainer, this.$enabled, this.$expanded, this.$expandedContent, this.$expandedSpacing, this.$label, this.$modifier, this.$tonalContentPadding, this.$tonalElevation, composeContext, flags);
        return c53.a;
    }
}
