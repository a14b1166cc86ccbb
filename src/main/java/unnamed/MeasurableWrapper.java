/*
 * Layout coordinator that passes measuring and intrinsic size queries to its owner's modifier.
 * Each call hands the modifier this wrapper plus the lookahead delegate of the owner's wrapped
 * coordinator, so the modifier measures against the wrapped content. Measuring stores the
 * constraints before asking the modifier, then keeps its result on this wrapper, and alignment
 * lines are recorded as they are read.
 */
package unnamed;

public final class MeasurableWrapper extends NodeCoordinator {
    public final ModifierCoordinator owner;

    public MeasurableWrapper(ModifierCoordinator b) {
        super(b);
        this.owner = b;
    }

    @Override
    public final int getAlignmentLine(AlignmentKey b) {
        // The computed alignment is recorded along with its key before being returned, so later
        // reads can see which lines were queried.
        int m = alignmentOf(b);
        alignmentLines.record(m, b);
        return m;
    }

    @Override
    public final int minIntrinsicWidth(int i) {
        return this.owner.modifier.minIntrinsicWidth(this, this.owner.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final NodeCoordinator measure(long l) {
        NodeCoordinator layoutScope;
        // Constraints are set before the modifier measures, so they are already in place while it
        // runs.
        setConstraints(l);
        new ConstraintsValue(l);
        ModifierCoordinator b = this.owner;
        setMeasureResult(b.modifier.measure(this, b.wrapped.getLookaheadDelegate(), l));
        layoutScope = this;
        return layoutScope;
    }

    @Override
    public final int maxIntrinsicWidth(int i) {
        return this.owner.modifier.maxIntrinsicWidth(this, this.owner.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final int minIntrinsicHeight(int i) {
        return this.owner.modifier.minIntrinsicHeight(this, this.owner.wrapped.getLookaheadDelegate(), i);
    }

    @Override
    public final int maxIntrinsicHeight(int i) {
        return this.owner.modifier.maxIntrinsicHeight(this, this.owner.wrapped.getLookaheadDelegate(), i);
    }
}
