package unnamed;

import android.widget.TextView;

public final class ItemViews {
    /** Shows the item as a text row at this point of the composition. */
    public static void render(ItemModel model, ItemStyle style, long time, Composer composer, int changed) {
        TextView view = (TextView) composer.emitView(TextView.class);
        view.setText(String.valueOf(model));
    }
}
