package unnamed;

/**
 * The suspending step that StateMachineContinuation resumes. Its state lives in the continuation;
 * a resumption finishes with the value it was resumed with, and a failure is rethrown.
 */
public final class StateMachine {
    public static Object resume(Object focusRequester, Object session, Object runtimeState, Object target, Object spec,
            Object block, Object scope, StateMachineContinuation continuation) {
        Throwable failure = ResultUnwrap.exceptionOrNull(continuation.result);
        if (failure instanceof RuntimeException) {
            throw (RuntimeException) failure;
        }
        if (failure != null) {
            throw new IllegalStateException(failure);
        }
        return continuation.result;
    }
}
