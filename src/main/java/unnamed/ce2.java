package unnamed;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.util.Log;

/** Kind 4 runs a text classification's remote action (its pending intent). */
public final class ce2 implements Task {
    public final int kind;
    public final RemoteAction action;

    public ce2(int kind, RemoteAction action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        try {
            this.action.getActionIntent().send();
        } catch (PendingIntent.CanceledException e) {
            Log.w("TextContextMenu", "text action cancelled: " + this.action.getTitle());
        }
        return Unit.INSTANCE;
    }
}
