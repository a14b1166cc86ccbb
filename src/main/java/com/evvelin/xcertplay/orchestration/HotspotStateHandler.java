/*
 * Callback that receives HotspotState updates for one session generation and turns them into
 * status changes. When the generation is current, it stores the tracker's joined flag in the
 * static HotspotWifiUtils.hotspotCapable. For the states that OrchestrationSwitchMaps maps to
 * cases 1 to 3, it also publishes a HotspotJoin status with the state, the config id and the auto
 * flag. Stale generations are ignored, and Unit is returned in every case.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.airplay.AirPlayEvent;
import com.evvelin.xcertplay.network.HotspotTracker;
import com.evvelin.xcertplay.network.HotspotState;
import com.evvelin.xcertplay.network.HotspotWifiUtils;

import unnamed.Unit;
import unnamed.UnaryFunction;

public final class HotspotStateHandler
implements UnaryFunction {
    public final SessionController session;
    public final int generation;
    public final HotspotTracker hotspotMonitor;
    public final AirPlayEvent hotspotConfig;
    public final boolean auto;

    public HotspotStateHandler(SessionController sessionController, int generation, HotspotTracker hotspotMonitor, AirPlayEvent airPlayEvent, boolean auto) {
        this.session = sessionController;
        this.generation = generation;
        this.hotspotMonitor = hotspotMonitor;
        this.hotspotConfig = airPlayEvent;
        this.auto = auto;
    }

    @Override
    public final Object invoke(Object object) {
        SessionController sessionController = this.session;
        int n = this.generation;
        HotspotTracker monitor = this.hotspotMonitor;
        AirPlayEvent config = this.hotspotConfig;
        boolean bl = this.auto;
        HotspotState state = (HotspotState) object;
        // A null state throws NullPointerException here, before the staleness check.
        state.getClass();
        if (!sessionController.isStale(n)) {
            // This static field is shared by every session and is overwritten on each non-stale
            // callback, whatever the state.
            HotspotWifiUtils.hotspotCapable = monitor.isJoined();
            switch (OrchestrationSwitchMaps.$SwitchMap$com$evvelin$xcertplay$network$HotspotState[state.ordinal()]) {
                case 1:
                case 2:
                case 3:
                    // Report join progress only while no wireless control tunnel exists yet.
                    if (sessionController.tunnelControl == null) {
                        sessionController.setStatus(new CarPlayStatus.HotspotJoin(state, config.id, bl), null);
                    }
                    break;
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
