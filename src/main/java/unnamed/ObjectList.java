package unnamed;

import java.util.Arrays;

/**
 * Parallel key and value arrays in insertion order. A removed value is replaced by
 * Sentinels.DELETED and garbage set; size() compacts such entries away first.
 */
public final class ObjectList {
    public Object[] keys = new Object[10];
    public Object[] values = new Object[10];
    public int count;
    public boolean garbage;

    private void gc() {
        int kept = 0;
        for (int i = 0; i < count; i++) {
            if (values[i] != Sentinels.DELETED) {
                keys[kept] = keys[i];
                values[kept] = values[i];
                kept++;
            }
        }
        Arrays.fill(keys, kept, count, null);
        Arrays.fill(values, kept, count, null);
        count = kept;
        garbage = false;
    }

    public final int size() {
        if (garbage) {
            gc();
        }
        return count;
    }

    public final Object keyAt(int index) {
        if (garbage) {
            gc();
        }
        return keys[index];
    }
}
