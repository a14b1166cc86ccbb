package unnamed;

import android.view.View;

/**
 * An empty view that takes the size of its modifier.
 */
public final class Spacers {
    public static void spacer(Composer composer, ComposeModifier modifier) {
        LayoutNode.applyModifier(composer.emitView(View.class), modifier);
    }
}
