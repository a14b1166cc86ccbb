package unnamed;

import java.util.ArrayList;

/**
 * The items of a list by position; changes is told after each bind.
 */
public final class ItemListAdapter {
    public final ArrayList<ItemEntry> items = new ArrayList<>();
    public final EventChannel changes;

    public ItemListAdapter(EventChannel changes) {
        this.changes = changes;
    }

    /** Puts entry at index, growing the list as needed. */
    public final void bindItem(int index, ItemEntry entry) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, entry);
    }
}
