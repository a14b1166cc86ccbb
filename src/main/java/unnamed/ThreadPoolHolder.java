package unnamed;

/**
 * A size setting handed along with work: the number of slots to keep.
 */
public final class ThreadPoolHolder {
    public final int size;

    public ThreadPoolHolder(int size) {
        this.size = size;
    }
}
