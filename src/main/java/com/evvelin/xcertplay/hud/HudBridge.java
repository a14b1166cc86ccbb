package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Hands the current turn guidance to the cluster overlay, and runs the DiLink 3 cluster set-up. */
public final class HudBridge {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(12));
    public static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        HudManager.listener = guidance -> {
            HudOverlay.update(appContext, (ClusterTurnGuidance) guidance);
            return null;
        };
    }

    /** Whether the turn-guidance outputs run already (HudManager.start), so DiLink 3 does not queue them twice. */
    public static boolean isReady(Context context) {
        return ServiceFlags.started.get();
    }

    public static void refresh() {
        Context context = appContext;
        if (context != null) {
            HudOverlay.update(context, HudManager.snapshot());
        }
    }

    /** Route guidance frames (0x5201, 0x5202) from the iPhone: the live route, then each started output. */
    public static void onRouteFrame(Iap2Frame frame) {
        if (frame.messageId != 20993 && frame.messageId != 20994) {
            return;
        }
        synchronized (HudManager.lock) {
            HudManager.state.processFrame(frame.messageId, frame.getPayload());
        }
        HudManager.publishState();
        HudManager.fceClusterOutput.dispatch(new FrameTask(frame, 0));
        HudManager.standaloneOutput.dispatch(new FrameTask(frame, 1));
        HudManager.hudOutput.dispatch(new FrameTask(frame, 2));
        HudManager.clusterOutput.dispatch(new FrameTask(frame, 3));
    }
}
