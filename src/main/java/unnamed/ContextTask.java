package unnamed;

import android.content.Context;

import com.evvelin.xcertplay.hud.BydCallController;

/** Kind 19 runs after the HUD state was reset: the car's call display is taken down. */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BydCallController.applyCallState(this.context, null);
    }
}
