package unnamed;

/**
 * Pool of update ops, keeping at most maxSize released ones.
 */
public final class OpPool {
    public final int maxSize;
    public final int kind;
    private final Object[] pool;
    private int size;

    public OpPool(int maxSize, int kind) {
        this.maxSize = maxSize;
        this.kind = kind;
        this.pool = new Object[maxSize];
    }

    public final Object acquire() {
        if (size == 0) {
            return null;
        }
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    public final boolean release(Object instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < pool.length) {
            pool[size++] = instance;
            return true;
        }
        return false;
    }
}
