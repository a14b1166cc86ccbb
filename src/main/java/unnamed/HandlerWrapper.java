package unnamed;

import android.os.Handler;

/** Holds the handler a session's callbacks run on. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
