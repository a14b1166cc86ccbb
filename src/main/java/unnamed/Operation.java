package unnamed;

/**
 * One operation of a change list, with the number of int and object arguments it reads.
 */
public abstract class Operation {
    public final int intCount;
    public final int objectCount;
    public final int opcode;

    public Operation(int intCount, int objectCount, int opcode) {
        this.intCount = intCount;
        this.objectCount = objectCount;
        this.opcode = opcode;
    }

    public abstract void execute(ExecutionContext context, Cursor cursor, TaskQueue taskQueue, TaskKey key, TaskOptions options);
}
