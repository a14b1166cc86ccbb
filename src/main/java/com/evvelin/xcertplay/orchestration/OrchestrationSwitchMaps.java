package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.network.HotspotState;

/** Case numbers for switches over DeviceStage and the hotspot join states, by ordinal. */
public abstract class OrchestrationSwitchMaps {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$DeviceStage;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$HotspotState;

    static {
        int[] stages = new int[DeviceStage.values().length];
        stages[DeviceStage.DETACHED.ordinal()] = 1;
        stages[DeviceStage.BOOTSTRAP.ordinal()] = 2;
        stages[DeviceStage.REENUMERATED.ordinal()] = 3;
        stages[DeviceStage.RUNNING.ordinal()] = 4;
        $SwitchMap$com$evvelin$xcertplay$orchestration$DeviceStage = stages;
        // The join progress states: waiting for the iPhone, joined, joined without AirPlay.
        int[] hotspot = new int[HotspotState.values().length];
        hotspot[HotspotState.WAITING_FOR_JOIN.ordinal()] = 1;
        hotspot[HotspotState.JOINED.ordinal()] = 2;
        hotspot[HotspotState.JOINED_NO_AIRPLAY.ordinal()] = 3;
        $SwitchMap$com$evvelin$xcertplay$network$HotspotState = hotspot;
    }
}
