package com.evvelin.xcertplay.hud;

import android.content.Context;

/** Cluster projection settings in "diplay_byd_outputs". */
public final class ClusterHud {
    public static LaunchTarget getHoldMode(Context context) {
        String stored = HudOverlayChecker.prefs(context).getString("oem_cluster_hold", LaunchTarget.OFF.name());
        for (LaunchTarget target : LaunchTarget.values()) {
            if (target.name().equals(stored)) {
                return target;
            }
        }
        return LaunchTarget.OFF;
    }

    public static ProjectionShape getShape(Context context) {
        String stored = HudOverlayChecker.prefs(context).getString("cluster_projection_shape", ProjectionShape.FULL.value);
        for (ProjectionShape shape : ProjectionShape.values()) {
            if (shape.value.equals(stored)) {
                return shape;
            }
        }
        return ProjectionShape.FULL;
    }

    public static boolean isShapeSupported(Context context) {
        return OemClusterSupport.isSupported(context);
    }

    /** The stream can pause outside the navigation windows only while those windows are followed. */
    public static boolean isStreamPauseSupported() {
        return SmallWindowTracker.running.get();
    }
}
