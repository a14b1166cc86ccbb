/*
 * Wraps a CompositionContext as a bound reference to its scheduleFrameEndCallback method.
 * getReference builds a fresh descriptor on each call, and equals and hashCode both delegate to
 * it. Equality therefore holds against any ReferenceSource that is also a ReferenceHolder with an
 * equal reference.
 */
package unnamed;

public final class ScheduleFrameEndReference implements ReferenceSource, ReferenceHolder {
    public final CompositionContext scope;

    public ScheduleFrameEndReference(CompositionContext frameScheduler) {
        this.scope = frameScheduler;
    }

    @Override
    public final FunctionTarget getReference() {
        return new FunctionReferenceBase(1, 0, CompositionContext.class, this.scope, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;");
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ReferenceSource) && (obj instanceof ReferenceHolder)) {
            return getReference().equals(((ReferenceHolder) obj).getReference());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getReference().hashCode();
    }
}
