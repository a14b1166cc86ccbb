package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * A resizable double-ended queue over a ring buffer, with list access by position.
 */
public final class ArrayQueue extends AbstractList {
    public Object[] elementData = new Object[10];
    public int head;
    public int size;

    @Override
    public final int size() {
        return this.size;
    }

    public final int getSize() {
        return this.size;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    private int index(int i) {
        return (this.head + i) % this.elementData.length;
    }

    private void ensureCapacity(int minCapacity) {
        if (minCapacity <= this.elementData.length) {
            return;
        }
        Object[] grown = new Object[Math.max(minCapacity, this.elementData.length + (this.elementData.length >> 1))];
        for (int i = 0; i < this.size; i++) {
            grown[i] = this.elementData[index(i)];
        }
        this.elementData = grown;
        this.head = 0;
    }

    @Override
    public final Object get(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + this.size);
        }
        return this.elementData[index(i)];
    }

    @Override
    public final Object set(int i, Object element) {
        Object old = get(i);
        this.elementData[index(i)] = element;
        return old;
    }

    public final void addFirst(Object element) {
        ensureCapacity(this.size + 1);
        this.head = (this.head - 1 + this.elementData.length) % this.elementData.length;
        this.elementData[this.head] = element;
        this.size++;
        this.modCount++;
    }

    public final void addLast(Object element) {
        ensureCapacity(this.size + 1);
        this.elementData[index(this.size)] = element;
        this.size++;
        this.modCount++;
    }

    @Override
    public final void add(int i, Object element) {
        if (i == this.size) {
            addLast(element);
        } else if (i == 0) {
            addFirst(element);
        } else {
            if (i < 0 || i > this.size) {
                throw new IndexOutOfBoundsException("index: " + i + ", size: " + this.size);
            }
            addLast(null);
            for (int j = this.size - 1; j > i; j--) {
                this.elementData[index(j)] = this.elementData[index(j - 1)];
            }
            this.elementData[index(i)] = element;
        }
    }

    @Override
    public final Object remove(int i) {
        Object removed = get(i);
        if (i == 0) {
            return removeFirst();
        }
        for (int j = i; j < this.size - 1; j++) {
            this.elementData[index(j)] = this.elementData[index(j + 1)];
        }
        this.elementData[index(this.size - 1)] = null;
        this.size--;
        this.modCount++;
        return removed;
    }

    public final Object first() {
        if (this.size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        return this.elementData[this.head];
    }

    public final Object last() {
        if (this.size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        return this.elementData[index(this.size - 1)];
    }

    public final Object firstOrNull() {
        return this.size == 0 ? null : first();
    }

    public final Object peek() {
        return firstOrNull();
    }

    public final Object lastOrNull() {
        return this.size == 0 ? null : last();
    }

    public final Object removeFirst() {
        Object element = first();
        this.elementData[this.head] = null;
        this.head = index(1);
        this.size--;
        this.modCount++;
        return element;
    }

    public final Object removeLast() {
        Object element = last();
        this.elementData[index(this.size - 1)] = null;
        this.size--;
        this.modCount++;
        return element;
    }

    public final Object removeFirstOrNull() {
        return this.size == 0 ? null : removeFirst();
    }

    public final Object removeLastOrNull() {
        return this.size == 0 ? null : removeLast();
    }

    @Override
    public final void clear() {
        Arrays.fill(this.elementData, null);
        this.head = 0;
        this.size = 0;
        this.modCount++;
    }
}
