/*
 * Cleans up after a cluster presentation is dismissed: it drops the activity's references to that
 * exact presentation, then lets the activity recompute its surface state.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;

import java.util.LinkedHashMap;

import unnamed.ContentEquality;
import unnamed.ScreenState;

public final class PresentationDismissListener implements DialogInterface.OnDismissListener {
    public final CarPlayHostActivity activity;
    public final boolean display;
    public final ScreenState presentationRef;

    public PresentationDismissListener(CarPlayHostActivity activity,
                                       boolean display,
                                       ScreenState presentationRef) {
        this.activity = activity;
        this.display = display;
        this.presentationRef = presentationRef;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CarPlayHostActivity activity = this.activity;
        LinkedHashMap mode = activity.presentationsByMode;
        boolean key = this.display;
        ScreenState ref = this.presentationRef;
        // The boolean key autoboxes to Boolean, so this lookup and the later remove address the
        // same map entry.
        Object pres = mode.get(key);
        Object obtainedPres = ref.value;
        // The shared reference must hold the presentation by the time it is dismissed; when it is
        // empty the listener throws instead of cleaning up.
        if (obtainedPres == null) {
            ContentEquality.requireNamed("presentation");
            throw null;
        }
        // Identity checks mean a map entry or renderer that already points at a different
        // presentation is left in place.
        if (pres == (ClusterPresentation) obtainedPres) {
            mode.remove(Boolean.valueOf(key));
        }
        ClusterPresentation cluster = activity.carPlayRenderer;
        Object obtainedCluster = ref.value;
        if (obtainedCluster == null) {
            ContentEquality.requireNamed("presentation");
            throw null;
        }
        if (cluster == (ClusterPresentation) obtainedCluster) {
            activity.carPlayRenderer = null;
        }
        activity.updateSurfaceState();
    }
}
