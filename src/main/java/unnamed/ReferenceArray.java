package unnamed;

import java.util.Arrays;

/**
 * A growable array of references: content holds them in its first size places.
 */
public final class ReferenceArray {
    public Object[] content;
    public int size;

    public ReferenceArray(Object[] content) {
        this.content = content;
    }

    public final void add(Object value) {
        if (this.size == this.content.length) {
            this.content = Arrays.copyOf(this.content, Math.max(16, this.size * 2));
        }
        this.content[this.size++] = value;
    }
}
