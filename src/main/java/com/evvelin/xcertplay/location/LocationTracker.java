package com.evvelin.xcertplay.location;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The newest fix of each followed location provider. Listeners write from their own threads, so
 * the fixes sit in a concurrent map.
 */
public final class LocationTracker {
    public final Set<String> providers;
    public final ConcurrentHashMap<String, android.location.Location> locations = new ConcurrentHashMap<>();

    public LocationTracker(Collection<String> providers) {
        this.providers = new LinkedHashSet<>(providers);
    }
}
