package unnamed;

import android.widget.ImageView;

/** Kind 0 shows a text menu item's icon (a drawable resource) at this place of the composition. */
public final class p80 implements BinaryFunction {
    public final int kind;
    public final fw2 item;

    public p80(int kind, fw2 item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ImageView icon = (ImageView) ((Composer) composer).emitView(ImageView.class);
        icon.setImageResource(this.item.c);
        return Unit.INSTANCE;
    }
}
