package unnamed;

import android.view.WindowInsets;

/**
 * A screen filling its window: the top bar, the content and the bottom bar stacked, on the
 * background colour of the theme. The content gets the system bars as its padding.
 */
public final class ScreenScaffold {
    public static void show(ComposeModifier modifier, ComposableContent topBar, ComposableContent bottomBar,
                            ComposableContent snackbarHost, ComposableContent floatingActionButton, int fabPosition,
                            long containerColor, long contentColor, Object contentWindowInsets, ComposableContent content,
                            Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        LayoutNode node = (LayoutNode) composer.parentView;
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, new MeasurePolicyImpl(true, 0.0F, null));
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer,
                ComposeModifier.size(modifier, Float.NaN, Float.NaN, true, true));
        ColorScheme scheme = (ColorScheme) composer.consume(et.a);
        node.setBackgroundColor((int) ((containerColor != 0L ? containerColor : scheme.background) >>> 32));
        float density = node.getResources().getDisplayMetrics().density;
        WindowInsets insets = composer.host.getRootWindowInsets();
        qu1 padding = insets == null ? new qu1(0.0F, 0.0F, 0.0F, 0.0F)
                : new qu1(insets.getSystemWindowInsetLeft() / density, insets.getSystemWindowInsetTop() / density,
                insets.getSystemWindowInsetRight() / density, insets.getSystemWindowInsetBottom() / density);
        if (topBar != null) {
            topBar.invoke(composer, 0);
        }
        content.invoke(padding, composer, 0);
        if (bottomBar != null) {
            bottomBar.invoke(composer, 0);
        }
        if (floatingActionButton != null) {
            floatingActionButton.invoke(composer, 0);
        }
        if (snackbarHost != null) {
            snackbarHost.invoke(composer, 0);
        }
        composer.end(true);
    }
}
