package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.hud.HudManager;

import unnamed.Task;
import unnamed.Unit;

/**
 * Work for the HUD bridge's executor. Kind 12 starts the turn-by-turn outputs (HUD, cluster)
 * on a DiLink 3 head unit.
 */
public final class HudAction implements Task {
    public final Context context;
    public final int kind;

    public HudAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        HudManager.start(this.context);
        return Unit.INSTANCE;
    }
}
