package unnamed;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.IconCacheRedrawer;

/** Kind 3 runs a transparent-icon pass over the launcher's icon cache, on the redrawer's executor. */
public final class q32 implements Runnable {
    public final Context context;
    public final int kind;

    public q32(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            Log.i("CoastPlay-Icons", "icon redraw: " + IconCacheRedrawer.rewriteIcons(this.context));
        } catch (Throwable e) {
            Log.w("CoastPlay-Icons", "icon redraw failed: " + e.getClass().getSimpleName());
        }
    }
}
