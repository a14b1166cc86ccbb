package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows the icon drawable of a text classification's menu item at this place of the composition;
 * kind 0 for the classification itself, kind 1 for one of its actions.
 */
public final class ew2 implements BinaryFunction {
    public final Drawable icon;
    public final int kind;

    public ew2(Drawable icon, int kind) {
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ImageView view = (ImageView) ((Composer) composer).emitView(ImageView.class);
        view.setImageDrawable(this.icon);
        return Unit.INSTANCE;
    }
}
