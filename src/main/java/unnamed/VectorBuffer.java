package unnamed;

import java.util.Arrays;

/**
 * A growable array: content holds the values in its first size places.
 */
public final class VectorBuffer {
    public Object[] content;
    public int size;

    public VectorBuffer(Object[] content) {
        this.content = content;
    }

    public final void add(Object value) {
        if (this.size == this.content.length) {
            this.content = Arrays.copyOf(this.content, Math.max(16, this.size * 2));
        }
        this.content[this.size++] = value;
    }

    public final Object removeAt(int index) {
        Object removed = this.content[index];
        System.arraycopy(this.content, index + 1, this.content, index, this.size - index - 1);
        this.content[--this.size] = null;
        return removed;
    }
}
