/*
 * Click handler for the video activity: kind 0 retries, kind 1 finishes the activity, and any
 * other kind runs the activity's pendingAction. pendingAction is read at click time, not at
 * construction.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class VideoActivityClickListener implements View.OnClickListener {
    public final int kind;

    public final CarPlayVideoActivity activity;

    public VideoActivityClickListener(CarPlayVideoActivity carPlayVideoActivity, int i) {
        this.kind = i;
        this.activity = carPlayVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CarPlayVideoActivity carPlayVideoActivity = this.activity;
        switch (i) {
            case 0:
                carPlayVideoActivity.retry();
                return;
            case 1:
                carPlayVideoActivity.finish();
                return;
            default:
                carPlayVideoActivity.pendingAction.run();
                return;
        }
    }
}
