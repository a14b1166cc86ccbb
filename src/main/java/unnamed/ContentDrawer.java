/*
 * Holds a fixed set of arguments so that, when invoked as a two-argument function with a Composer,
 * it replays one call to ColorSet.content with them. The only inputs added at call time are the
 * Composer and a flag value derived from $truncationLines.
 */
package unnamed;

public final class ContentDrawer implements BinaryFunction {
    public final ColorSet $colors;
    public final String $content;
    public final BinaryFunction $contentContainer;
    public final boolean $enabled;
    public final boolean $expanded;
    public final ExpandedContent $expandedContent;
    public final SpacingSpec $expandedSpacing;
    public final BinaryFunction $label;
    public final ComposeModifier $modifier;
    public final PaddingSpec $tonalContentPadding;
    public final float $tonalElevation;
    public final int $truncationLines;

    /**
     * Stores every argument unchanged with no checks, so a null colors appears only as a
     * NullPointerException inside invoke.
     */
    public ContentDrawer(ColorSet colors, String content, BinaryFunction contentContainer, boolean enabled, boolean expanded, ExpandedContent expandedContent, SpacingSpec expandedSpacing, BinaryFunction label, ComposeModifier modifier, PaddingSpec tonalContentPadding, float tonalElevation, int truncationLines) {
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
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; a null second argument throws
        // NullPointerException and a non-Integer throws ClassCastException.
        Composer composeContext = (Composer) obj;
        ((Integer) obj2).getClass();
        // re-runs the content with the stored flags marked as changed
        int flags = ChangedFlags.update(this.$truncationLines | 1);
        // Arguments go in constructor order, with $colors as the receiver and the Composer and
        // computed flags added last.
        this.$colors.content(this.$content, this.$contentContainer, this.$enabled, this.$expanded, this.$expandedContent, this.$expandedSpacing, this.$label, this.$modifier, this.$tonalContentPadding, this.$tonalElevation, composeContext, flags);
        // Every call returns c53.a, whatever content does.
        return c53.a;
    }
}
