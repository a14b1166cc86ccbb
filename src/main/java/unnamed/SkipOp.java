/*
 * Operation that advances the cursor once for each unit of the int read from index 0 of the
 * context.
 */
package unnamed;

public final class SkipOp extends Operation {
    public static final SkipOp INSTANCE = new SkipOp(1, 0, 2);

    public SkipOp(int intCount, int objectCount, int opcode) {
        super(intCount, objectCount, opcode);
    }

    @Override
    public void execute(ExecutionContext context, Cursor cursor, TaskQueue taskQueue, TaskKey key, TaskOptions options) {
        // A count of zero or below moves nothing.
        int count = context.getInt(0);
        for (int i = 0; i < count; i++) {
            cursor.advance();
        }
    }
}
