package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map filled entry by entry, then read through toMap.
 */
public final class MutableMapBuilder extends LinkedHashMap {
    public final Map toMap() {
        return this;
    }
}
