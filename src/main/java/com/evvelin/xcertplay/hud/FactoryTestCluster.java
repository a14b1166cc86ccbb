package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;

/** Stands in for a cluster app on ".hudtest" builds: the guidance is logged and kept. */
public final class FactoryTestCluster {
    public final Context context;
    public volatile ClusterTurnGuidance last;

    public FactoryTestCluster(Context context) {
        this.context = context;
    }

    public final void show(ClusterTurnGuidance guidance) {
        this.last = guidance;
        Log.i("DiPlay-BYD-Cluster", "factory test guidance " + guidance);
    }
}
