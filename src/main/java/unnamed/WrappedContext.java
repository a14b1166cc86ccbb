/*
 * Coroutine context that forwards fold, minusKey, plus and get to the wrapped context while also
 * carrying a Throwable. minusKey and plus return the delegate's results, so the contexts they
 * produce no longer carry the failure.
 */
package unnamed;

public final class WrappedContext implements CoroutineContext {
    public final CoroutineContext delegate;
    /**
     * None of the four context operations reads this field.
     */
    public final Throwable failure;

    public WrappedContext(CoroutineContext childVisitor, Throwable th) {
        this.delegate = childVisitor;
        this.failure = th;
    }

    @Override
    public final Object fold(BinaryFunction composableLambda, Object obj) {
        return this.delegate.fold(composableLambda, obj);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        return this.delegate.minusKey(contextKey);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext childVisitor) {
        return this.delegate.plus(childVisitor);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return this.delegate.get(contextKey);
    }
}
