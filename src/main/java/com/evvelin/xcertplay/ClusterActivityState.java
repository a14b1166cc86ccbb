package com.evvelin.xcertplay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The instrument cluster activities that are resumed, with the time each was resumed.
 */
public final class ClusterActivityState {
    public final int kind;
    public final LinkedHashMap<ActivityInstance, Long> activeActivities = new LinkedHashMap<>();

    public ClusterActivityState(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the cluster state from the activity resumed last.
     */
    public final ClusterSnapshot snapshot() {
        ActivityInstance latest = null;
        long latestAt = Long.MIN_VALUE;
        for (Map.Entry<ActivityInstance, Long> entry : this.activeActivities.entrySet()) {
            if (entry.getValue().longValue() >= latestAt) {
                latest = entry.getKey();
                latestAt = entry.getValue().longValue();
            }
        }
        if (latest == null) {
            return new ClusterSnapshot(null, false, false);
        }
        switch (latest.name) {
            case "com.byd.automap.meter.MeterActivity":
                return new ClusterSnapshot(ClusterLayout.MAP, true, false);
            case "com.byd.automap.meter.MeterSmallScreenActivity":
                return new ClusterSnapshot(ClusterLayout.MAP, true, true);
            case "com.byd.cluster.SimpleClusterDynastyActivity":
                return new ClusterSnapshot(ClusterLayout.SIMPLE, false, false);
            default:
                return new ClusterSnapshot(ClusterLayout.SCENARIO, false, false);
        }
    }
}
