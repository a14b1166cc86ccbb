/*
 * Only when the holder is still its owner's current j: sets the listener's renderer flag j1 and
 * posts an lf carrying timeoutMillis to the renderer's dispatcher handler. A stale holder, a null
 * listener or a missing handler do nothing.
 */
package unnamed;

import android.os.Handler;

public final class TimeoutCallback implements oa1 {
    public final long timeoutMillis;

    public TimeoutCallback(long j) {
        this.timeoutMillis = j;
    }

    @Override
    public final void a(Object obj) {
        e60 holder = (e60) obj;
        i60 owner = holder.a;
        if (holder == owner.j) {
            go1 listener = owner.n;
            if (listener != null) {
                jf1 renderer = (jf1) listener.p;
                renderer.j1 = true;
                nf dispatcher = renderer.X0;
                Handler handler = dispatcher.a;
                if (handler != null) {
                    handler.post(new lf(dispatcher, this.timeoutMillis));
                }
            }
        }
    }
}
