package unnamed;

import java.util.ArrayList;

/**
 * Collects items for an immutable list.
 */
public final class ListBuilder {
    public final ArrayList items = new ArrayList();

    public final ListBuilder add(Object item) {
        this.items.add(item);
        return this;
    }

    public final FrozenList build() {
        return new FrozenList(this.items.toArray());
    }
}
