package unnamed;

import java.util.ArrayList;

/**
 * The items of a list, collected anew in every pass; render emits each item's content in order.
 */
public final class ItemListBuilder {
    public final ArrayList items = new ArrayList();

    public final void render(ListConfig config, Composer composer, int changed) {
        for (Object item : this.items) {
            ComposableContent.call(item, composer, 0);
        }
    }
}
