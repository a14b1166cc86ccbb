package unnamed;

public final class CoroutineCollector extends ChannelCoroutine {
	public final ResumableTask job;

	public CoroutineCollector(ChildVisitor parent, ComposableLambda block) {
		super(parent, false);
		this.job = ContinuationFactory.create(this, this, block);
	}

	@Override
	public final void runBody() {
		ResumableTask job;
		job = this.job;
		try {
			ListsKt.resumeWith(ContinuationFactory.intercept(job), Unit.INSTANCE);
		} catch (Throwable e) {
			complete(new FailureResult(e));
			throw e;
		}
	}
}
