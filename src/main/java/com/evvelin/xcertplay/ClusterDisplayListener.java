/*
 * Handles display hot-plug for the cluster map: when the setting is on and the added display is
 * the one chosen for the cluster presentation, it logs the display, rebuilds the presentation and,
 * if an orchestrator exists without an active stream, asks for the stream through
 * handleStartupFailure.
 */
package com.evvelin.xcertplay;

import android.hardware.display.DisplayManager;
import android.view.Display;

import unnamed.SafeAreaHelperHolder;

/** Rebuilds the cluster map presentation when its display is added, and requests the stream if a session is waiting for it. */
public final class ClusterDisplayListener implements DisplayManager.DisplayListener {
    public final CarPlayHostActivity activity;

    public ClusterDisplayListener(CarPlayHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisplayAdded(int i) {
        CarPlayHostActivity activity = this.activity;
        if (activity.isDestroyed()) {
            return;
        }
        // A positive clusterBandHeight ends handling at once, so nothing is rebuilt and no stream
        // is requested.
        if (activity.clusterBandHeight > 0) {
            return;
        }
        SafeAreaHelperHolder holder = SettingsHelper.holder;
        if (SettingsHelper.isClusterMapEnabled(activity)) {
            Display findPresentationDisplay = UiHelper.findPresentationDisplay(activity, activity.clusterDisplayKey());
            // A null lookup or a different display id means the added display is not the cluster
            // one, and the event is ignored.
            if (findPresentationDisplay == null || findPresentationDisplay.getDisplayId() != i) {
                return;
            }
            activity.log("Cluster map: display " + findPresentationDisplay.getName() + " appeared");
            activity.updatePresentation();
            if (activity.orchestrator != null && !activity.streamActive) {
                activity.handleStartupFailure("Cluster display appeared; requesting its stream", null, "Cluster display appeared; requesting its stream", null);
            }
        }
    }

    @Override
    public final void onDisplayChanged(int i) {
    }

    @Override
    public final void onDisplayRemoved(int i) {
    }
}
