package unnamed;

import java.util.LinkedHashSet;

/** A set being built; it keeps insertion order. */
public final class CollectingSet extends LinkedHashSet<Object> {
}
