package unnamed;

/**
 * Every context operation is forwarded unchanged to delegate. The failure is only carried and
 * never affects lookups, folding or combining.
 */
public final class WrappedContext implements ChildVisitor {
    public final ChildVisitor delegate;
    public final Throwable failure;

    public WrappedContext(ChildVisitor childVisitor, Throwable th) {
        this.delegate = childVisitor;
        this.failure = th;
    }

    @Override
    public final Object fold(ComposableLambda composableLambda, Object obj) {
        return this.delegate.fold(composableLambda, obj);
    }

    @Override
    public final ChildVisitor minusKey(ContextKey contextKey) {
        return this.delegate.minusKey(contextKey);
    }

    @Override
    public final ChildVisitor plus(ChildVisitor childVisitor) {
        return this.delegate.plus(childVisitor);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return this.delegate.get(contextKey);
    }
}
