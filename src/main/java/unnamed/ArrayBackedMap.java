package unnamed;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An immutable map of entries given as alternating keys and values.
 */
public final class ArrayBackedMap extends AbstractMap {
    public final Object[] keysAndValues;
    public final int size;

    private ArrayBackedMap(int size, Object[] keysAndValues) {
        this.size = size;
        this.keysAndValues = keysAndValues;
    }

    /** The first size key-value pairs of keysAndValues; builder is unused. */
    public static ArrayBackedMap create(int size, Object[] keysAndValues, Object builder) {
        return new ArrayBackedMap(size, keysAndValues);
    }

    @Override
    public final Set entrySet() {
        LinkedHashSet entries = new LinkedHashSet();
        for (int i = 0; i < size; i++) {
            entries.add(new SimpleImmutableEntry(keysAndValues[2 * i], keysAndValues[2 * i + 1]));
        }
        return entries;
    }
}
