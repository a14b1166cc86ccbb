package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the entries of a multimap's map view; remove also drops the key's values from the
 * total.
 */
public final class EntryIterator implements Iterator {
    public final f1 map;
    public final Iterator delegate;
    public Collection current;

    public EntryIterator(f1 map) {
        this.map = map;
        this.delegate = map.backing.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.delegate.next();
        this.current = (Collection) entry.getValue();
        return entry;
    }

    @Override
    public final void remove() {
        this.delegate.remove();
        this.map.tracker.totalSize -= this.current.size();
        this.current.clear();
        this.current = null;
    }
}
