/*
 * Presents the key/value pairs of the f1 map as a set whose operations change that map. Membership
 * is tested against the backing map's entries; removal drops a key and its whole value collection
 * while keeping the tracker's total count in step. Bulk removal and retention use the base
 * implementation first and fall back to per-entry work when that throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntrySetView extends SetBase {
    public final f1 map;

    public EntrySetView(f1 multimap) {
        this.map = multimap;
    }

    public final Map getMap() {
        return this.map;
    }

    @Override
    public final void clear() {
        getMap().clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Objects of the wrong type or null make the backing set throw; those cases are reported
        // as not present instead.
        Collection entrySet = this.map.backing.entrySet();
        entrySet.getClass();
        try {
            return entrySet.contains(obj);
        } catch (ClassCastException | NullPointerException ignored) {
            return false;
        }
    }

    @Override
    public final boolean isEmpty() {
        return getMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }

    @Override
    public final boolean remove(Object obj) {
        // Only entries that are present are removed, so the Map.Entry cast below cannot fail.
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Objects.requireNonNull(entry);
        SizeTracker sizeTracker = this.map.tracker;
        Object key = entry.getKey();
        Map map = sizeTracker.keyMap;
        map.getClass();
        Object removed = null;
        try {
            removed = map.remove(key);
        } catch (ClassCastException | NullPointerException ignored) {
        }
        Collection collection2 = (Collection) removed;
        // Drop the key's values and keep the total size in step
        if (collection2 != null) {
            int size = collection2.size();
            collection2.clear();
            sizeTracker.totalSize -= size;
        }
        // Returns true once the entry was found, even when no value collection came back from the
        // key map.
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            collection.getClass();
            return super.removeAll(collection);
        } catch (UnsupportedOperationException ignored) {
            // Fallback removes entries one at a time; the result is true if any single removal
            // succeeded.
            Iterator it = collection.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                changed |= remove(it.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException ignored) {
            // Capacity for a hash set holding the expected number of keys
            int size = collection.size();
            if (size < 3) {
                Logger.checkNonNegative(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int) Math.ceil(size / 0.75);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(size);
            for (Object obj : collection) {
                // Keys of present entries are gathered and the map's key set keeps only those,
                // which removes every other key with its values.
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    hashSet.add(((Map.Entry) obj).getKey());
                }
            }
            return getMap().keySet().retainAll(hashSet);
        }
    }

    @Override
    public final int size() {
        return getMap().size();
    }
}
