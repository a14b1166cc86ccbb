package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * The map view of a multimap: each key with its collection of values.
 */
public final class f1 extends AbstractMap {
    public final Map backing;
    public final SizeTracker tracker;

    public f1(SizeTracker tracker, Map backing) {
        this.tracker = tracker;
        this.backing = backing;
    }

    @Override
    public final Set entrySet() {
        return new EntrySetView(this);
    }
}
