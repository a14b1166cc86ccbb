/*
 * Carries coroutine thread-context state across resumptions through a per-instance ThreadLocal. If
 * the resumable's context has an interceptor, the constructor records nothing. Otherwise it
 * captures the context's current state and stores it with the context through setContextValue.
 * resumeWith first restores any stored pair and clears it. It then updates the context, resumes
 * the delegate, and restores the old state unless the completion reports nesting.
 */
package unnamed;

public final class ThreadLocalContext extends ScopedCoroutine {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal = new ThreadLocal();

    public ThreadLocalContext(Resumable resumable, CoroutineContext context) {
        // DirectMarker.instance is added to the context only when it is missing, so it is never
        // added twice.
        super(resumable, context.getElement(DirectMarker.instance) == null ? context.plus(DirectMarker.instance) : context);
        // With a dispatching interceptor, no state is captured and the thread-local stays
        // unset.
        if (resumable.context().getElement(Interceptor.key) != null) {
            return;
        }
        // The state returned by update is put straight back through restore, and that same state
        // is what gets stored for resumeWith.
        Object state = CoreStatics.update(context, null);
        CoreStatics.restore(context, state);
        setContextValue(context, state);
    }

    public final boolean isNotNested() {
        // Returns false only when the flag is set but the thread-local is empty; in every case the
        // thread-local is cleared afterwards.
        boolean z = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !z;
    }

    @Override
    public final void resumeWith(Object obj) {
        if (this.threadLocalIsSet) {
            Pair3 pair = (Pair3) this.threadLocal.get();
            if (pair != null) {
                CoreStatics.restore((CoroutineContext) pair.first, pair.second);
            }
            this.threadLocal.remove();
        }
        Object result = obj;
        Resumable delegate = this.delegate;
        CoroutineContext context = delegate.context();
        ThreadLocalContext completion = null;
        Object oldState = CoreStatics.update(context, null);
        // A completion from es.D0 is requested only when update returned something other than
        // CoreStatics.NO_ELEMENTS.
        if (oldState != CoreStatics.NO_ELEMENTS) {
            completion = es.D0(delegate, context, oldState);
        }
        try {
            this.delegate.resume(result);
        } catch (Throwable th) {
            // On failure the old state is restored unless the completion reports nesting, and the
            // exception is then rethrown.
            if (completion == null || completion.isNotNested()) {
                CoreStatics.restore(context, oldState);
            }
            throw th;
        }
        if (completion != null && !completion.isNotNested()) {
            return;
        }
        CoreStatics.restore(context, oldState);
    }

    public final void setContextValue(CoroutineContext context, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new Pair3(context, obj));
    }
}
