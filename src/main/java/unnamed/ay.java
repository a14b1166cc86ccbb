package unnamed;

import android.graphics.Rect;

/** Kind 3, launched when a focusable gains focus, brings the focused node's layout into view. */
public final class ay extends ContinuationImpl implements BinaryFunction {
    public final po0 node;
    public final int kind;

    public ay(po0 node, Continuation completion, int kind) {
        super(completion);
        this.node = node;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new ay(this.node, (Continuation) continuation, this.kind).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        LayoutNode layout = this.node.layoutNode;
        if (layout != null) {
            layout.requestRectangleOnScreen(new Rect(0, 0, layout.getWidth(), layout.getHeight()));
        }
        return Unit.INSTANCE;
    }
}
