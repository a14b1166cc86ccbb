package unnamed;

import java.util.Arrays;

/** The subscribed observers in subscription order, kept in a growing array. */
public final class ObserverList {
    public Object[] items = new Object[4];
    public int size;

    public void add(Object observer) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = observer;
    }

    public Object get(int index) {
        return items[index];
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
