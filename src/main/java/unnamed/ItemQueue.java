package unnamed;

import java.util.ArrayList;

/**
 * A list of items with an initial capacity.
 */
public final class ItemQueue extends ArrayList {
    public final boolean flag;

    public ItemQueue(int initialCapacity, boolean flag) {
        super(initialCapacity);
        this.flag = flag;
    }
}
