/*
 * Continuation frame holding the values StateMachine.resume keeps across suspension. invokeSuspend
 * saves the resumed value in result and re-enters resume, passing null for every other argument
 * and this frame last.
 */
package unnamed;

public final class StateMachineContinuation extends ContinuationImpl {
    public FocusRequest focusRequester;
    public SessionRef sessionHolder;
    public RuntimeState runtimeState;
    public boolean flag;
    public float fraction;
    public Object result;
    public int label;
    public Object arg1;
    public Object arg2;
    public ArgHolder arg3;
    public Object arg4;
    public Object arg5;
    public Object arg6;
    public Object arg7;
    public Object arg8;
    public Object arg9;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the top bit, leaving the state number in the lower bits.
        this.label |= Integer.MIN_VALUE;
        return StateMachine.resume(null, null, null, null, null, null, null, this);
    }

    public StateMachineContinuation(Continuation continuation) {
        super(continuation);
    }
}
