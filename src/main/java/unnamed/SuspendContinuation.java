/*
 * Resumes a SuspendBody. invokeSuspend stores the incoming result, sets the sign bit of flags, and
 * passes itself to reporter.onEvent, whose return value becomes the result of the resume.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {

   public Object result;
   public CoroutineContext context;
   public int flags;
   public final SuspendBody reporter;

   public SuspendContinuation(SuspendBody reporter, Continuation completion) {
      super(completion);
      this.reporter = reporter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // mark the continuation as resumed before re-entering the body
      this.flags |= Integer.MIN_VALUE;
      return this.reporter.onEvent(this);
   }
}
