/*
 * Channel coroutine whose body resumes the intercepted block continuation with Unit; a throwable
 * first completes the coroutine with a FailureResult, then propagates to the caller.
 */
package unnamed;

public final class CoroutineCollector extends ChannelCoroutine {
	public final Continuation job;

	public CoroutineCollector(CoroutineContext parent, BinaryFunction block) {
		super(parent, false);
		this.job = ContinuationFactory.create(this, this, block);
	}

	@Override
	public final void runBody() {
		Continuation job;
		job = this.job;
		try {
			ListsKt.resumeWith(ContinuationFactory.intercept(job), Unit.INSTANCE);
		} catch (Throwable e) {
			complete(new FailureResult(e));
			throw e;
		}
	}
}
