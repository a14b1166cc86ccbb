package com.evvelin.xcertplay.airplay.ultra;

import java.util.List;

/** What a downloaded theme declares: its display names and size, cluster layouts and vehicle models. */
public final class ThemeConfig {
    public final String themeId;
    public final String center;
    public final String cluster;
    public final String centerSize;
    public final List clusterLayouts;
    public final List vehicleModels;
    public final String vehicleType;

    public ThemeConfig(String themeId, String center, String cluster, String centerSize, List clusterLayouts, List vehicleModels,
                       String vehicleType) {
        this.themeId = themeId;
        this.center = center;
        this.cluster = cluster;
        this.centerSize = centerSize;
        this.clusterLayouts = clusterLayouts;
        this.vehicleModels = vehicleModels;
        this.vehicleType = vehicleType;
    }
}
