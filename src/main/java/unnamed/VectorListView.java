package unnamed;

import java.util.AbstractList;

/**
 * A read-only list view of an ObjectVector.
 */
public final class VectorListView extends AbstractList {
    public final ObjectVector vector;

    public VectorListView(ObjectVector vector) {
        this.vector = vector;
    }

    @Override
    public final Object get(int index) {
        if (index < 0 || index >= vector.size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + vector.size);
        }
        return vector.content[index];
    }

    @Override
    public final int size() {
        return vector.size;
    }
}
