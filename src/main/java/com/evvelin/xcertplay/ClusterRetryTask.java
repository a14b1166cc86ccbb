/*
 * Runs one of two behaviours chosen by opcode. Opcode 0 is a self-reposting check, every 2000 ms,
 * that the cluster projection is still granted: it counts consecutive readings of FALSE and
 * re-requests projection through the CarPlayHostActivity held as payload. Any other opcode
 * releases the pressed state of a view and restores the foreground drawable passed as payload.
 */
package com.evvelin.xcertplay;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import unnamed.ContentEquality;

public final class ClusterRetryTask implements Runnable {
    public final KeyEvent.Callback target;
    public final Object payload;

    public ClusterRetryTask(KeyEvent.Callback self, Object payload, int opcode) {
        this.opcode = opcode;
        this.target = self;
        this.payload = payload;
    }
    public final int opcode;

    @Override
    public final void run() {
        int op = this.opcode;
        Object payloadValue = this.payload;
        KeyEvent.Callback cluster = this.target;
        switch (op) {
            case 0:
                ClusterPresentation self = (ClusterPresentation) cluster;
                SessionFlags state = self.sessionState;
                Boolean dimState = UiHelper.getDimProjectScreenStatus2();
                // A FALSE status marks the session inactive and counts a miss. Every second
                // consecutive miss resets the counter and asks again, so the sequence FALSE, FALSE
                // gives attempts 1, then 2, then a request. Any other status resets the count.
                if (ContentEquality.areEqual(dimState, Boolean.FALSE)) {
                    state.active = false;
                    state.attempts++;
                    int attempts = state.attempts;
                    if (attempts >= 2) {
                        state.attempts = 0;
                        Log.i("DiPlay-Cluster", "cluster projection was taken away; asking for it again");
                        boolean asked;
                        asked = UiHelper.notifyDimProjectScreenSwitch2((CarPlayHostActivity) payloadValue, true);
                        // active turns true again only when the request is accepted.
                        if (asked) {
                            state.active = true;
                        }
                    }
                } else {
                    state.attempts = 0;
                }
                // Reposts on every pass, so polling continues until this runnable is removed from
                // the handler.
                self.handler.postDelayed(this, 2000L);
                break;

            default:
                View view = (View) cluster;
                view.setPressed(false);
                view.setForeground((Drawable) payloadValue);
                break;
        }
    }

}
