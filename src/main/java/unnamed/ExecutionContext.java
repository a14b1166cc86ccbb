package unnamed;

/**
 * The arguments of the operation being executed.
 */
public final class ExecutionContext {
    public final int[] ints;
    public final Object[] objects;

    public ExecutionContext(int[] ints, Object[] objects) {
        this.ints = ints;
        this.objects = objects;
    }

    public final int getInt(int index) {
        return this.ints[index];
    }
}
