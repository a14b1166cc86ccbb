package unnamed;

import com.evvelin.xcertplay.ActionHandler;
import com.evvelin.xcertplay.WheelKeyLabelTask;

/**
 * Kind 24 runs when a wheel key capture ends without a key: on the UI thread the key's button
 * shows its current binding again instead of the listening text.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ActionHandler handler = (ActionHandler) this.target;
        WheelKeyLabelTask restore = new WheelKeyLabelTask(handler.state, handler.owner, handler.request);
        handler.owner.runOnUi(new IndexedRunnable(5, restore));
    }
}
