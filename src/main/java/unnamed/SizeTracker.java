package unnamed;

import java.util.Map;

/**
 * A multimap's key map and its total number of values.
 */
public final class SizeTracker {
    public final Map keyMap;
    public int totalSize;

    public SizeTracker(Map keyMap) {
        this.keyMap = keyMap;
    }
}
