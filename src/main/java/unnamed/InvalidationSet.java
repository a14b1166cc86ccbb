package unnamed;

import java.util.ArrayList;

/**
 * Scopes to run again, in the order they were invalidated.
 */
public final class InvalidationSet extends ArrayList<Object> {
}
