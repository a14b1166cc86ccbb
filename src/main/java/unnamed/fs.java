package unnamed;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Iterates an Enumeration.
 */
public final class fs implements Iterator {
    public final Enumeration enumeration;

    public fs(Enumeration enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    public final boolean hasNext() {
        return this.enumeration.hasMoreElements();
    }

    @Override
    public final Object next() {
        return this.enumeration.nextElement();
    }
}
