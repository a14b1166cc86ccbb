package com.evvelin.xcertplay;

import java.util.LinkedHashMap;

/**
 * A map of last-seen values that its owner reads and writes under the cache's own lock.
 */
public final class ForegroundCache {
    public final int kind;
    public final LinkedHashMap map = new LinkedHashMap();

    public ForegroundCache(int kind) {
        this.kind = kind;
    }
}
