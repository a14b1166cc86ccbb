package unnamed;

import android.os.Handler;

/** Posts a renderer's events on a (null when there is none) to b. */
public final class nf {
    public final Handler a;
    public final Dispatcher b;

    public nf(Handler a, Dispatcher b) {
        this.a = a;
        this.b = b;
    }
}
