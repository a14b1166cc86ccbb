package unnamed;

import java.util.ArrayList;

/** Collects items, sized for the expected count. */
public final class ItemBuilder {
    public final ArrayList items;

    public ItemBuilder(int capacity) {
        this.items = new ArrayList(capacity);
    }
}
