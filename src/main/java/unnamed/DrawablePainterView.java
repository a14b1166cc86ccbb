package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a drawable as an image.
 */
public final class DrawablePainterView {
    public final void renderDrawable(Drawable drawable, Composer composer, int changed) {
        ((ImageView) composer.emitView(ImageView.class)).setImageDrawable(drawable);
    }
}
