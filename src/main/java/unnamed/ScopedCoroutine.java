package unnamed;

/**
 * A coroutine whose outcome resumes the continuation it was started for.
 */
public abstract class ScopedCoroutine {
    public final Resumable delegate;
    public final CoroutineContext context;

    public ScopedCoroutine(Resumable delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    public void resumeWith(Object result) {
        delegate.resume(result);
    }
}
