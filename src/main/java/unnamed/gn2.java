package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.evvelin.xcertplay.CarPlayHostActivity;

import java.util.ArrayDeque;

/**
 * Kind 1 yields every view inside a layout, depth first in child order; the layout itself is not
 * yielded. It runs as the block of a sequence iterator.
 */
public final class gn2 implements BinaryFunction {
    public final ViewGroup layout;
    public final CarPlayHostActivity host;
    public final Continuation completion;
    public final int kind;

    public gn2(ViewGroup layout, CarPlayHostActivity host, Continuation completion, int kind) {
        this.layout = layout;
        this.host = host;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        mj2 sink = (mj2) scope;
        ArrayDeque<View> pending = new ArrayDeque<>();
        pending.push(this.layout);
        while (!pending.isEmpty()) {
            View view = pending.pop();
            if (view != this.layout) {
                sink.yieldValue(view, continuation);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int index = group.getChildCount() - 1; index >= 0; index--) {
                    pending.push(group.getChildAt(index));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
