/*
 * Operation whose execute ignores context, cursor and options and only enqueues a DispatchLambda
 * built from 5, the key and the task queue.
 */
package unnamed;

public final class ExpressionOp extends Operation {
    public static final ExpressionOp INSTANCE = new ExpressionOp(0, 0, 3);

    public ExpressionOp(int intCount, int objectCount, int opcode) {
        super(intCount, objectCount, opcode);
    }

    @Override
    public void execute(ExecutionContext context, Cursor cursor, TaskQueue taskQueue, TaskKey key, TaskOptions options) {
        taskQueue.enqueue(taskQueue.queue, new DispatchLambda(5, key, taskQueue));
    }
}
