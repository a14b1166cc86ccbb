package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * Padding modifiers and the filled button.
 */
public final class LayoutMods {
    public static ComposeModifier padAll(ComposeModifier modifier, float padding) {
        return ComposeModifier.padding(modifier, padding, padding, padding, padding);
    }

    public static ComposeModifier padValues(ComposeModifier modifier, PaddingSpec padding) {
        return ComposeModifier.padding(modifier, padding.leftPadding(LayoutDir.Ltr), padding.topPadding(),
                padding.rightPadding(LayoutDir.Ltr), padding.bottomPadding());
    }

    /**
     * A filled, rounded button of the primary colour around its content; a click runs onClick while
     * enabled.
     */
    public static void button(Task onClick, ComposeModifier modifier, boolean enabled, Object shape, Object colors,
                              Object elevation, Object content, Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        LayoutNode node = (LayoutNode) composer.parentView;
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, Layouts.boxPolicy(Alignments.TOP_START, false));
        ComposeModifier base = modifier != null ? modifier : ComposeModifier.EMPTY;
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, ComposeModifier.padding(base, 24.0F, 10.0F, 24.0F, 10.0F));
        ColorScheme scheme = (ColorScheme) composer.consume(et.a);
        float density = node.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(20.0F * density);
        background.setColor((int) (scheme.primary >>> 32));
        background.setAlpha(enabled ? 255 : 97);
        node.setBackground(background);
        node.setMinimumHeight(Math.round(40.0F * density));
        node.setMinimumWidth(Math.round(64.0F * density));
        node.setEnabled(enabled);
        node.setClickable(enabled);
        node.setOnClickListener(view -> onClick.invoke());
        if (content != null) {
            ComposableContent.call(content, composer, 0);
        }
        composer.end(true);
    }
}
