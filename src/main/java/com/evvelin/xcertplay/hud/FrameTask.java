/*
 * Routes one Iap2Frame to one of four consumers chosen by kind: 0 goes to the cluster output, 1 to
 * the HUD service sink, 2 to the SomeIpWatcher route tracker, and any other value to the cluster
 * adapter's tracker. Each branch holds that consumer's LOCK while it passes on the frame's
 * messageId and payload, so frames for the same consumer are applied one at a time. invoke always
 * returns Unit.INSTANCE; what matters is the side effects on the shared consumer state.
 */
package com.evvelin.xcertplay.hud;

import android.util.Log;

import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import unnamed.StringsKt;
import unnamed.NoWhenBranchMatchedException;
import unnamed.Task;
import unnamed.Unit;

public final class FrameTask implements Task {
    public final Iap2Frame frame;
    public final int kind;

    public FrameTask(Iap2Frame frame, int kind) {
        this.kind = kind;
        this.frame = frame;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        Iap2Frame frame;
        int kind = this.kind;
        switch (kind) {
            case 0:
                unit = Unit.INSTANCE;
                FceClusterOutput cluster = FceClusterOutput.INSTANCE;
                frame = this.frame;
                synchronized (FceClusterOutput.LOCK) {
                    // Frames are dropped while no client is active. Both sinks receive the same
                    // frame before a single flush.
                    if (FceClusterOutput.activeClient != null) {
                        FceClusterOutput.commandSink.accept(frame.messageId, frame.getPayload());
                        FceClusterOutput.stateSink.accept(frame.messageId, frame.getPayload());
                        FceClusterOutput.flush();
                    }
                }
                break;
            case 1:
                unit = Unit.INSTANCE;
                frame = this.frame;
                synchronized (HudServiceState.LOCK) {
                    HudServiceState.sink.accept(frame.messageId, frame.getPayload());
                }
                break;
            case 2:
                unit = Unit.INSTANCE;
                SomeIpWatcher watcher = SomeIpWatcher.INSTANCE;
                frame = this.frame;
                synchronized (SomeIpWatcher.LOCK) {
                    RouteTracker tracker = SomeIpWatcher.tracker;
                    HudState change = tracker.processFrame(frame.messageId, frame.getPayload());

                    int messageId = frame.messageId;
                    // 20993 and 20994 are the only message IDs RouteTracker.processFrame acts on,
                    // and they are logged in hex as 5201 and 5202. toRouteInfo runs here just for
                    // the log and re-checks staleness at that moment.
                    if (messageId == 20993 || messageId == 20994) {
                        StringsKt.checkRadix(16);
                        String str = Integer.toString(messageId, 16);
                        str.getClass();
                        HudGuidance guidance = tracker.toRouteInfo();
                        Log.d("DiPlay-BYD-HUD", "route frame=0x" + str + " change=" + change + " guidance=" + guidance);
                    }

                    // GUIDANCE shows the route and CLEAR removes it. NONE leaves the display as it
                    // is, and any other enum value throws.
                    switch (change) {
                        case GUIDANCE:
                            SomeIpWatcher.showGuidance();
                            break;
                        case CLEAR:
                            SomeIpWatcher.clearGuidance();
                            break;
                        case NONE:
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            default:
                unit = Unit.INSTANCE;
                ClusterAdapterState state = ClusterAdapterState.INSTANCE;
                frame = this.frame;
                HudState change2;
                synchronized (ClusterAdapterState.LOCK) {
                    // While the adapter is disabled, frames neither update its tracker nor touch
                    // the display.
                    if (ClusterAdapterState.enabled) {
                        change2 = ClusterAdapterState.tracker.processFrame(frame.messageId, frame.getPayload());
                        switch (change2) {
                            case GUIDANCE:
                                ClusterAdapterState.setGuidance(false);
                                break;
                            case CLEAR:
                                // CLEAR clears the display only when guidance is pending, so an
                                // already empty display is not cleared again.
                                if (ClusterAdapterState.pendingGuidance != null) {
                                    ClusterAdapterState.clearDisplay();
                                }
                                break;
                            case NONE:
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                }
                break;
        }
        return unit;
    }
}
