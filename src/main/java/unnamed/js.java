package unnamed;

import java.util.Collection;

public final class js {
    /** Adds every item to the collection; true when the collection changed. */
    public static boolean G0(Collection collection, Iterable items) {
        if (items instanceof Collection) {
            return collection.addAll((Collection) items);
        }
        boolean changed = false;
        for (Object item : items) {
            changed |= collection.add(item);
        }
        return changed;
    }
}
