package unnamed;

import android.view.View;

/**
 * The layer a layout node draws into: the view that shows it.
 */
public final class GraphicsLayerRef {
    public View view;

    public final void invalidateLayer() {
        if (this.view != null) {
            this.view.invalidate();
        }
    }
}
