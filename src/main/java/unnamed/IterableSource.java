package unnamed;

import java.util.Iterator;

/**
 * A sequence: a source of elements that hands out an iterator, evaluated lazily.
 */
public interface IterableSource {
    Iterator iterator();
}
