/*
 * Continuation frame for ResultSuspension.await: it saves the resumed value, sets the sign bit of
 * label to mark a resume, and re-enters await with itself.
 */
package unnamed;

public final class ResultContinuation extends ContinuationImpl {
    public ControllerRef controller;
    public SchedulerRef scheduler;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ResultSuspension.await(null, 0L, this);
    }

    public ResultContinuation(Continuation continuation) {
        super(continuation);
    }
}
