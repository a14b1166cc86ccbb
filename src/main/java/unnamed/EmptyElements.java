package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty sequence.
 */
public final class EmptyElements implements IterableSource {
    public static final EmptyElements INSTANCE = new EmptyElements();

    private EmptyElements() {
    }

    @Override
    public final Iterator iterator() {
        return Collections.emptyIterator();
    }
}
