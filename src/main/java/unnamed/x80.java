package unnamed;

import androidx.car.app.IOnDoneCallback;

/** Kind 3 answers the host's call with the item the call delivered. */
public final class x80 implements Runnable {
    public final IOnDoneCallback callback;
    public final Object item;
    public final String callName;
    public final int kind;

    public x80(IOnDoneCallback callback, Object item, String callName, int kind) {
        this.callback = callback;
        this.item = item;
        this.callName = callName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.item);
    }
}
