package com.evvelin.xcertplay;

import com.evvelin.xcertplay.network.AdbHotspotSession;
import com.evvelin.xcertplay.network.SlotAction;

import unnamed.Task;
import unnamed.Unit;

/**
 * Buttons of the hotspot-join view: 0 checks, 1 and 2 ask before applying or restoring, 3 cancels
 * the running job.
 */
public final class ActionTask implements Task {
    public final HotspotJoinView view;
    public final int kind;

    public ActionTask(HotspotJoinView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        HotspotJoinView view = this.view;
        switch (this.kind) {
            case 0:
                view.startJoin(SlotAction.CHECK);
                break;
            case 1:
                view.showConfirmDialog(SlotAction.APPLY);
                break;
            case 2:
                view.showConfirmDialog(SlotAction.RESTORE);
                break;
            default:
                // The running job checks this flag once it has published its session; a session
                // already published is cancelled here.
                view.runningFlag.started.set(true);
                Object session = view.runningFlag.cached;
                if (session != null) {
                    ((AdbHotspotSession) session).cancel();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
